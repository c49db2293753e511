/*
 * Sets the free and total bytes that Robolectric's StorageStatsManager shadow reports for the
 * default volume. It then runs StorageInfo's suspending getStorageInfo to completion and compares
 * the string it returns.
 */
package com.calveria.android.identifier;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.storage.StorageManager;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The used-storage signal on Robolectric's device: total minus free bytes of the default volume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageInfoTest {

    @Test
    public void reportsUsedBytesOfDefaultVolume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // 400 free out of 1000 total leaves 1000 - 400 = 600 used.
        Shadows.shadowOf(stats).setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 400L, 1000L);
        assertEquals("600", storageInfo(context));

        // a volume that can't be read counts as 0, and the result is never negative
        Shadows.shadowOf(stats).removeStorageDevice(StorageManager.UUID_DEFAULT);
        assertEquals("0", storageInfo(context));
    }

    private static String storageInfo(Context context) throws InterruptedException {
        // From Java, a suspend function takes its continuation as an extra last argument;
        // runBlocking supplies that continuation and blocks the test thread until the result is
        // ready.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new StorageInfo(context).getStorageInfo(continuation));
    }
}
