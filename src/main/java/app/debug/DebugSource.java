package app.debug;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The source of a setting.
 */
public enum DebugSource {

  /**
   * The remote configuration.
   */
  REMOTE_CONFIG,

  /**
   * The SDK debugger.
   */
  SDK_DEBUGGER;

  /**
   * Built once from values(), so getEntries() returns the same list each call.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<DebugSource> getEntries() {
    return $ENTRIES;
  }
}
