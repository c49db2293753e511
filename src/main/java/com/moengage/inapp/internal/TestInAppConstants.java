/*
 * Private constants for test in-app mode, visible only inside this class: a mode flag, version
 * strings, a key name and a session duration.
 */
package com.moengage.inapp.internal;

public final class TestInAppConstants {

    private static final boolean TEST_MODE_ENABLED = true;

    private static final String TEST_VERSION_ONE = "1";

    /**
     * Same value as TEST_VERSION_ONE.
     */
    private static final String TEST_VERSION_TWO_A = "1";

    private static final String TEST_VERSION_TWO_B = "2";

    private static final String TEST_VERSION_KEY_NAME = "test_inapp_version";
    private static final long SESSION_DURATION = 5;
}
