/*
 * Keeps three private string keys as constants: one for a timestamp, one for a location and one
 * for a non-interactive marker.
 */
package com.moengage.core.internal.data;

import app.contract.NonNull;

public final class DataKeys {

    @NonNull
    private static final String timestampKey = "timestamp";

    @NonNull
    private static final String locationKey = "location";

    @NonNull
    private static final String nonInteractiveKey = "moe_non_interactive";
}
