/*
 * Final class with no fields that overrides equals and hashCode; zzid maps it to the zzfn encoder.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zziv {
    @Override
    public final boolean equals(@Nullable Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
