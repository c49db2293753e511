package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * An enum class to define type of triggers.
 * <p> SCHEDULED_JOB is when the trigger is because of a scheduled job.
 * <p> EVENT_PERFORMED is when the trigger is because an event is performed.
 */
public enum TriggerType {
  /**
   * Declaration order fixes ordinal values and entry order, so reordering changes anything that
   * depends on them.
   */
  SCHEDULED_JOB, EVENT_PERFORMED;

  /**
   * Built once from values(), so getEntries() returns one shared list instead of a fresh array.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<TriggerType> getEntries() {
    return $ENTRIES;
  }
}
