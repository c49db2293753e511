/*
 * Declares a final class with no fields that overrides both equals and hashCode.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzlj {

    @Override
    public final boolean equals(@Nullable final Object otherObj) { throw null; }

    @Override
    public final int hashCode() { throw null; }
}
