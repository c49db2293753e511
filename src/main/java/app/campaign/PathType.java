package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the type of path of a multi-path campaign.
 */
public enum PathType {
  /**
   * Denotes the path is primary path of a multi-path campaign.
   */
  PRIMARY,
  /**
   * Denotes the path is secondary path of a multi-path campaign.
   */
  SECONDARY;

  /**
   * Built once from values(); the list keeps declaration order, PRIMARY first, then SECONDARY.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<PathType> getEntries() {
    return $ENTRIES;
  }
}
