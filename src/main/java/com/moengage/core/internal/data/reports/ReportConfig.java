/*
 * Holds private short keys for a tracking point, a retry count, a retry reason and the last batch,
 * together with a private retry cap of 5.
 */
package com.moengage.core.internal.data.reports;

import app.contract.NonNull;

public final class ReportConfig {

    @NonNull
    private static final String trackingPointKey = "t_p";

    @NonNull
    private static final String retryCountKey = "r_c";

    @NonNull
    private static final String retryReasonKey = "r_r";

    @NonNull
    private static final String lastBatchKey = "l_b";

    private static final int maxRetries = 5;
}
