package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * This enum represents the execution-state of a campaign.
 */
public enum ExecutionState {
  /**
   * Denotes that the campaign has executed.
   */
  HAS_EXECUTED,
  /**
   * Denotes that the campaign has not executed.
   */
  HAS_NOT_EXECUTED;

  /**
   * Built once from values(), so getEntries() returns the same list in declaration order every
   * time.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<ExecutionState> getEntries() {
    return $ENTRIES;
  }
}
