package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Denotes channel of campaign
 */
public enum Channel {
  /**
   * Denotes that campaign is of type IN-APP
   */
  IN_APP;

  /**
   * Built once from values(); with one constant, the list always holds only IN_APP.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<Channel> getEntries() {
    return $ENTRIES;
  }
}
