/*
 * Holds a zzdl, an Integer and a zzjb read once from a zzdi builder, exposed by getters annotated
 * with zzcs numbers 1, 2 and 3; equals and hashCode are not overridden.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzdn {

    private final zzdl zza;

    private final Integer zzb;

    private final zzjb zzc;

    zzdn(zzdi builder, zzdm unused) {
        this.zza = zzdi.zzd(builder);
        this.zzb = zzdi.zzg(builder);
        this.zzc = zzdi.zzf(builder);
    }

    @zzcs(zza = 1)
    @Nullable
    public final zzdl zza() {
        return this.zza;
    }

    @zzcs(zza = 3)
    @Nullable
    public final zzjb zzb() {
        return this.zzc;
    }

    @zzcs(zza = 2)
    @Nullable
    public final Integer zzc() {
        return this.zzb;
    }
}
