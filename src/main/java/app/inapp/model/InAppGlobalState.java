/*
 * Holds three long values (a global delay, a last show time and the current device time) as an
 * immutable snapshot with a readable toString. equals is not overridden, so two snapshots with
 * equal fields compare unequal.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;

public final class InAppGlobalState {
    private final long globalDelay;
    private final long lastShowTime;
    private final long currentDeviceTime;

    /**
     * Takes the values as they are and does no check of order or sign between the three times.
     */
    public InAppGlobalState(long globalDelay, long lastShowTime, long currentDeviceTime) {
        this.globalDelay = globalDelay;
        this.lastShowTime = lastShowTime;
        this.currentDeviceTime = currentDeviceTime;
    }

    public final long getCurrentDeviceTime() {
        return this.currentDeviceTime;
    }

    public final long getGlobalDelay() {
        return this.globalDelay;
    }

    public final long getLastShowTime() {
        return this.lastShowTime;
    }

    @Override
    @NotNull
    public String toString() {
        return "InAppGlobalState(globalDelay=" + this.globalDelay + ", lastShowTime=" + this.lastShowTime + ", currentDeviceTime=" + this.currentDeviceTime + ")";
    }
}
