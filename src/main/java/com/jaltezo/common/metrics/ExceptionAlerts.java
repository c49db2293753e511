/*
 * Holds, on a singleton, a fixed list of lowercase error-message fragments such as connection
 * reset and broken pipe, built once in the static initializer. getBlackList hands out the list
 * itself rather than a copy, so a caller that adds or removes entries changes it for every other
 * caller.
 */
package com.jaltezo.common.metrics;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ExceptionAlerts {
    @NotNull
    public static final ExceptionAlerts INSTANCE = new ExceptionAlerts();
    @NotNull
    private static final ArrayList<String> blackList;

    private ExceptionAlerts() {
    }

    static {
        ArrayList<String> arrayListOf;
        arrayListOf = CollectionsKt.arrayListOf("failed smart card", "connection reset", "layer6: general authenticity failure", "request timeout", "broken pipe", "layer6: mse:set at failure", "layer6: iso7816_b_03 mutual authentication failure", "layer6: secure messaging was not activated", "invalid journey_id", "cannot proceed with processing on a masked journey");
        blackList = arrayListOf;
    }

    @NotNull
    public final ArrayList<String> getBlackList() {
        return blackList;
    }
}
