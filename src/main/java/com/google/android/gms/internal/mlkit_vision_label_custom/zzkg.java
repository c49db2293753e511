/*
 * Holds four final fields filled from a zzkd builder, but only the zzkc value is copied from that
 * builder and the other three are set to null. Equality, hashing and the single accessor all
 * depend on that one field.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public final class zzkg {
    private final zzkc zza;
    private final zzke zzb;
    private final zzke zzc;
    private final Boolean zzd;

    @Override
    public final boolean equals(@Nullable final Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof zzkg)) {
            return false;
        }
        final zzkg other = (zzkg) otherObj;
        // The three null-to-null comparisons are always true, so two instances are equal exactly
        // when their zza values match under Objects.equal, which also treats two nulls as equal.
        return Objects.equal(zza, other.zza) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() { return Objects.hashCode(zza, null, null, null);}

    /**
     * The zzkf argument is never read, and callers may pass null for it.
     */
    zzkg(final zzkd builder, final zzkf ignored) {
        this.zza = zzkd.zza(builder);
        this.zzb = null;
        this.zzc = null;
        this.zzd = null; }

    @Nullable
    @zzcs(zza = 1)
    public final zzkc zza() { return this.zza; }

}
