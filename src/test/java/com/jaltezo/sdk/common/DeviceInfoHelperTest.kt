/*
 * Runs under Robolectric and checks that DeviceInfoHelper.getScreenResolution returns "0x0" when
 * given the application context.
 */
package com.jaltezo.sdk.common

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the Android runtime, so RuntimeEnvironment.getApplication() yields a real
 * application context on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoHelperTest {

    @Test
    fun applicationContextWithoutDisplayGivesZeroResolution() {
        assertEquals("0x0", DeviceInfoHelper.getScreenResolution(RuntimeEnvironment.getApplication()))
    }
}
