package com.jaltezo.sdk.journey.common;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum representing the different host app frameworks supported by JalteZo SDK
 */
public enum HostAppFramework {
    ReactNative("react-native"),

    Flutter("flutter"),

    NativeAndroid("native-android");

    /**
     * entries is built once from values() in declaration order, so the list stays in step with the
     * constants above.
     */
    private static final EnumEntries<HostAppFramework> entries = EnumEntriesKt.enumEntries(values());

    // The string value identifying the framework
    @NonNull
    private final String meta;

    /**
     * Each constant supplies its identifier here; the field is final, so it cannot change after
     * construction.
     */
    HostAppFramework(String meta) {
        this.meta = meta;
    }

    /**
     * Get the string value identifying the framework
     *
     * @return The string value of the framework
     */
    @NonNull
    public final String getMeta() {
        return meta;
    }

    @NonNull
    public static EnumEntries<HostAppFramework> getEntries() {
        return entries;
    }
}
