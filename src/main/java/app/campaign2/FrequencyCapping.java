/*
 * Immutable value of a flag to ignore a global delay, a maximum count and a minimum delay, with
 * field-by-field equality, hashing and text form. The constructor stores all three as given with
 * no range checks, so zero or negative values are kept. copy returns a new instance, while
 * copyDefault mixes given values with an existing instance's values under a bitmask.
 */
package app.campaign2;

import app.contract.NonNull;
import app.contract.Nullable;

public final class FrequencyCapping {
  private final boolean ignoreGlobalDelay;

  private final long maxCount;

  private final long minimumDelay;

  public FrequencyCapping(boolean ignoreGlobalDelay, long maxCount, long minimumDelay) {
    this.ignoreGlobalDelay = ignoreGlobalDelay;
    this.maxCount = maxCount;
    this.minimumDelay = minimumDelay;
  }

  // Each bit set in mask keeps the matching value of frequencyCapping instead of the argument.
  public static FrequencyCapping copyDefault(FrequencyCapping frequencyCapping,
      boolean ignoreGlobalDelay, long maxCount, long minimumDelay, int mask, Object o) {
    // For example, mask 2 keeps only maxCount from frequencyCapping, mask 0 uses all three
    // arguments, and mask 7 returns an equal copy; a null frequencyCapping throws
    // NullPointerException.
    return frequencyCapping.copy(
      (mask & 1) != 0 ? frequencyCapping.ignoreGlobalDelay : ignoreGlobalDelay,
      (mask & 2) != 0 ? frequencyCapping.maxCount : maxCount,
      (mask & 4) != 0 ? frequencyCapping.minimumDelay : minimumDelay);
  }

  public final boolean isIgnoreGlobalDelay() {
    return this.ignoreGlobalDelay;
  }

  public final long getMaxCount() {
    return this.maxCount;
  }

  public final long getMinimumDelay() {
    return this.minimumDelay;
  }

  @NonNull
  public final FrequencyCapping copy(boolean ignoreGlobalDelay, long maxCount, long minimumDelay) {
    return new FrequencyCapping(ignoreGlobalDelay, maxCount, minimumDelay);
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if(this == o) {
      return true;
    }
    if(!(o instanceof FrequencyCapping)) {
      return false;
    }
    FrequencyCapping other = (FrequencyCapping)o;
    if(this.ignoreGlobalDelay != other.ignoreGlobalDelay) {
      return false;
    }
    if(this.maxCount != other.maxCount) {
      return false;
    }
    return this.minimumDelay == other.minimumDelay;
  }

  /**
   * Mirrors isIgnoreGlobalDelay; the two Alt getters below mirror getMaxCount and getMinimumDelay.
   */
  public final boolean isIgnoreGlobalDelayAlt() {
    return this.ignoreGlobalDelay;
  }

  public final long getMaxCountAlt() {
    return this.maxCount;
  }

  public final long getMinimumDelayAlt() {
    return this.minimumDelay;
  }

  @Override
  public int hashCode() {
    // For (false, 0, 0) this is 31 * (31 * 1237 + 0) + 0 = 1188757; int overflow from large field
    // hashes wraps silently.
    return 31 * (31 * Boolean.hashCode(this.ignoreGlobalDelay) + Long.hashCode(this.maxCount)) + Long
      .hashCode(this.minimumDelay);
  }

  @NonNull
  @Override
  public String toString() {
    return "FrequencyCapping(ignoreGlobalDelay=" + this.ignoreGlobalDelay + ", maxCount=" +
      this.maxCount + ", minimumDelay=" + this.minimumDelay + ')';
  }
}
