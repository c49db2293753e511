/*
 * Value object holding an Integer, a Float and a zzkg copied from a zzkx builder. Equality and
 * hashing cover all three fields. The getters are tagged 1 for the Integer, 2 for the Float and 3
 * for the zzkg.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public final class zzkz {
    private final Integer zza;
    private final Float zzb;
    private final zzkg zzc;

    @Override
    public final boolean equals(@Nullable final Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof zzkz)) {
            return false;
        }
        final zzkz other = (zzkz) otherObj;
        // The Float is compared with Float.equals, so NaN matches NaN while 0.0f and -0.0f differ.
        // The zzkg comparison in turn depends only on that object's zza field.
        return Objects.equal(zza, other.zza) && Objects.equal(zzb, other.zzb) && Objects.equal(zzc, other.zzc);
    }

    @Override
    public final int hashCode() { return Objects.hashCode(zza, zzb, zzc);}

    /**
     * The Integer arrives already masked by zzkx.zzd, so it is null or non-negative.
     */
    zzkz(final zzkx builder, final zzky ignored) {
        this.zza = zzkx.zzg(builder);
        this.zzb = zzkx.zzf(builder);
        this.zzc = zzkx.zza(builder); }

    @Nullable
    @zzcs(zza = 3)
    public final zzkg zza() { return this.zzc; }

    @Nullable
    @zzcs(zza = 2)
    public final Float zzb() { return this.zzb; }

    @Nullable
    @zzcs(zza = 1)
    public final Integer zzc() { return this.zza; }

}
