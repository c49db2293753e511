package app.campaign;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum class to denote the reason for expiration.
 */
public enum ExpiryReason {
  /**
   * Denotes campaign expiration
   */
  CAMPAIGN_EXPIRED,
  /**
   * Denotes the secondary path expiration
   */
  SECONDARY_PATH_TIME_EXPIRED;

  /**
   * Built once from values(), so getEntries() returns the same list and avoids cloning the values
   * array.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<ExpiryReason> getEntries() {
    return $ENTRIES;
  }
}
