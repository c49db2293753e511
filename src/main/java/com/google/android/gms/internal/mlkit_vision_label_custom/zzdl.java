/*
 * Holds three values copied once from a zzdj builder and exposes them through getters annotated
 * with zzcs numbers 1, 2 and 4. The zzc field is always null, and equals and hashCode both put
 * null in its slot, so two instances match exactly when zza, zzb and zzd match.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public final class zzdl {

    private final zzjs zza;

    private final Boolean zzb;

    private final zzjh zzc;

    private final zzkz zzd;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzdl)) {
            return false;
        }
        zzdl other = (zzdl) obj;
        // zzc is always null, so it is compared as null
        return Objects.equal(this.zza, other.zza) && Objects.equal(this.zzb, other.zzb) && Objects.equal(null, null) && Objects.equal(this.zzd, other.zzd);
    }

    @Override
    public final int hashCode() {
        // Passing null in the third slot, as equals does, keeps equal instances hashing alike.
        return Objects.hashCode(this.zza, this.zzb, null, this.zzd);
    }

    /**
     * Fields are read through static accessors on zzdj, so the builder must be filled before
     * construction; the zzdk argument is never read.
     */
    zzdl(zzdj builder, zzdk unused) {
        this.zza = zzdj.zze(builder);
        this.zzb = zzdj.zzg(builder);
        this.zzc = null;
        this.zzd = zzdj.zzf(builder);
    }

    @Nullable
    @zzcs(zza = 1)
    public final zzjs zza() {
        return this.zza;
    }

    @Nullable
    @zzcs(zza = 4)
    public final zzkz zzb() {
        return this.zzd;
    }

    @Nullable
    @zzcs(zza = 2)
    public final Boolean zzc() {
        return this.zzb;
    }
}
