/*
 * Supplies two long time readings: the last sync time and the current time.
 */
package app.sync;

public interface SyncClock {

	long getLastSyncTime();

	long getCurrentTime();
}
