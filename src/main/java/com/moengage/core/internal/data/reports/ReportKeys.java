/*
 * Collects private report keys for source, session, integrated modules and app, a public SDK
 * version code, and a map that renames module identifiers to shorter report names.
 */
package com.moengage.core.internal.data.reports;

import app.contract.NonNull;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

public final class ReportKeys {

    @NonNull
    private static final String sourceKey = "source";

    @NonNull
    private static final String sessionKey = "session";

    public static final int sdkVersionCode = 199680;

    @NonNull
    private static final String integratedModulesKey = "integratedModules";

    @NonNull
    private static final String appKey = "app";

    @NonNull
    private static final Map<String, String> moduleNameMap = MapsKt.mapOf(TuplesKt.to("moe-android-sdk", "moeSdk"));

    /**
     * Returns the shared map with a raw type, so callers get its entries unchecked. For example,
     * "moe-android-sdk" maps to "moeSdk".
     */
    public static final Map getModuleNameMap() {
        return moduleNameMap;
    }
}
