/*
 * Declares a final class without fields that supplies its own equals and hashCode; zzkg holds two
 * fields of this type.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzke {

    @Override
    public final boolean equals(@Nullable final Object otherObj) { throw null; }

    @Override
    public final int hashCode() { throw null; }
}
