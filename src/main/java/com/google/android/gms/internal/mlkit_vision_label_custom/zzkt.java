/*
 * Snapshot of the five values from a zzkr builder, copied once into final fields. Each getter
 * carries an @zzcs number from 1 to 5, and the getter names do not follow that numbering.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzkt {
    private final zzjl zza;
    private final zzkz zzb;
    private final zzjh zzc;
    private final Integer zzd;
    private final Float zze;

    /**
     * The zzks argument is ignored. Because zzkr sets its Integer only through the masking setter
     * zzf, the Integer copied here is either null or non-negative.
     */
    zzkt(final zzkr builder, final zzks ignored) {
        this.zza = zzkr.zzb(builder);
        this.zzb = zzkr.zzi(builder);
        this.zzc = zzkr.zza(builder);
        this.zzd = zzkr.zzk(builder);
        this.zze = zzkr.zzj(builder); }

    @Nullable
    @zzcs(zza = 3)
    public final zzjh zza() { return this.zzc; }

    @Nullable
    @zzcs(zza = 1)
    public final zzjl zzb() { return this.zza; }

    @Nullable
    @zzcs(zza = 2)
    public final zzkz zzc() { return this.zzb; }

    /**
     * Getter zzd returns the Float tagged 5, while zze below returns the Integer tagged 4.
     */
    @Nullable
    @zzcs(zza = 5)
    public final Float zzd() { return this.zze; }

    @Nullable
    @zzcs(zza = 4)
    public final Integer zze() { return this.zzd; }
}
