package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * This denotes the result of processing a campaign
 */
public enum ProcessResult {
  /**
   * Campaign processed successfully
   */
  SUCCESS,
  /**
   * Campaign expired
   */
  CAMPAIGN_EXPIRED,
  /**
   * Secondary path expired
   */
  SECONDARY_PATH_EXPIRED,
  /**
   * Path not completed yet
   */
  PATH_NOT_COMPLETED;

  /**
   * Built once from values(); getEntries() returns the shared list without copying the array each
   * call.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<ProcessResult> getEntries() {
    return $ENTRIES;
  }
}
