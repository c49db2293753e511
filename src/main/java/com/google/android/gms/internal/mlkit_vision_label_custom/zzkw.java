/*
 * Holds a zzkz, a zzbk and two Long values, each null or non-negative, copied from a zzku builder.
 * The getters are tagged 1 to 4, and the Long names are crossed: zzc() returns field zzd (tag 4)
 * and zzd() returns field zzc (tag 3).
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzkw {
    private final zzkz zza;
    private final zzbk zzb;
    private final Long zzc;
    private final Long zzd;

    zzkw(final zzku builder, final zzkv ignored) {
        this.zza = zzku.zzg(builder);
        this.zzb = zzku.zza(builder);
        this.zzc = zzku.zzi(builder);
        this.zzd = zzku.zzh(builder); }

    @Nullable
    @zzcs(zza = 2)
    public final zzbk zza() { return this.zzb; }

    @Nullable
    @zzcs(zza = 1)
    public final zzkz zzb() { return this.zza; }

    @Nullable
    @zzcs(zza = 4)
    public final Long zzc() { return this.zzd; }

    @Nullable
    @zzcs(zza = 3)
    public final Long zzd() { return this.zzc; }
}
