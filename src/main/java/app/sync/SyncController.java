/*
 * Controls sync runs: it starts them, reports whether one is running, shuts down, and exposes
 * times. Scheduling state sits in the SyncScheduleStore returned by getStore. getNextSyncTime may
 * return null.
 */
package app.sync;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SyncController extends SyncClock {

  @Override
  public long getCurrentTime();

  public boolean isSyncing();

  @NotNull
  public SyncScheduleStore getStore();

  public void startSync();

  @Nullable
  public Long getNextSyncTime();

  public void shutdown();

  /** Static helper functions for {@link SyncController}. */
  public static final class SyncTimeHelper {

    public static long nextSyncTimeOf(@NotNull SyncController controller) {
      // Reads the store's primitive next sync time, not the controller's nullable getNextSyncTime,
      // so it always yields a long.
      return controller.getStore().getNextSyncTime();
    }
  }
}
