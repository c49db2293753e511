/*
 * Immutable value of a show count, a last show time and a clicked flag, with field-by-field
 * equality, hashing and text form. Fields never change after construction, and the constructor
 * stores values as given with no range checks. copy returns a new instance from three values,
 * while copyDefault mixes given values with an existing instance's values under a bitmask.
 */
package app.campaign2;

import app.contract.NonNull;
import app.contract.Nullable;

public final class CampaignState {
  private final long showCount;

  private final long lastShowTime;

  private final boolean clicked;

  public CampaignState(long showCount, long lastShowTime, boolean clicked) {
    this.showCount = showCount;
    this.lastShowTime = lastShowTime;
    this.clicked = clicked;
  }

  // Each bit set in mask keeps the matching value of state instead of the argument.
  public static CampaignState copyDefault(CampaignState state, long showCount, long lastShowTime,
      boolean clicked, int mask, Object o) {
    // For example, mask 5 sets bits 1 and 4, so showCount and clicked come from state and only
    // lastShowTime comes from the argument; a null state throws NullPointerException.
    return state.copy(
      (mask & 1) != 0 ? state.showCount : showCount,
      (mask & 2) != 0 ? state.lastShowTime : lastShowTime,
      (mask & 4) != 0 ? state.clicked : clicked);
  }

  public final long getShowCount() {
    return this.showCount;
  }

  public final long getLastShowTime() {
    return this.lastShowTime;
  }

  public final boolean isClicked() {
    return this.clicked;
  }

  @NonNull
  public final CampaignState copy(long showCount, long lastShowTime, boolean clicked) {
    return new CampaignState(showCount, lastShowTime, clicked);
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if(this == o) {
      return true;
    }
    if(!(o instanceof CampaignState)) {
      return false;
    }
    CampaignState other = (CampaignState)o;
    if(this.showCount != other.showCount) {
      return false;
    }
    if(this.lastShowTime != other.lastShowTime) {
      return false;
    }
    return this.clicked == other.clicked;
  }

  /**
   * Mirrors getLastShowTime; the two Alt getters below mirror getShowCount and isClicked.
   */
  public final long getLastShowTimeAlt() {
    return this.lastShowTime;
  }

  public final long getShowCountAlt() {
    return this.showCount;
  }

  public final boolean isClickedAlt() {
    return this.clicked;
  }

  @Override
  public int hashCode() {
    // For (0, 0, false) this is 31 * (31 * 0 + 0) + Boolean.hashCode(false), that is 1237; equals
    // compares these same three fields, so equal instances always hash alike.
    return 31 * (31 * Long.hashCode(this.showCount) + Long.hashCode(this.lastShowTime)) + Boolean
      .hashCode(this.clicked);
  }

  @NonNull
  @Override
  public String toString() {
    return "CampaignState(showCount=" + this.showCount + ", lastShowTime=" + this.lastShowTime +
      ", isClicked=" + this.clicked + ')';
  }
}
