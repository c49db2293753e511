/*
 * A read-write store for the last sync time, the next sync time and the retry delay, with clear.
 */
package app.sync;

public interface SyncScheduleStore {

	void setLastSyncTime(long timeMillis);

	void setNextSyncTime(long timeMillis);

	long getLastSyncTime();

	long getRetryDelay();

	void setRetryDelay(long delay);

	long getNextSyncTime();

	void clear();
}
