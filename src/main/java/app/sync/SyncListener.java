/*
 * Callbacks for a sync run: a start for a named component, a success with the last and next times,
 * and a failure with a message and its cause.
 */
package app.sync;

import org.jetbrains.annotations.NotNull;

public interface SyncListener {

  void onStartSync(@NotNull String component);

  void onSuccess(long lastSyncTime, long nextSyncTime);

  void onError(@NotNull String message, @NotNull Throwable error);
}
