/*
 * Final snapshot of the eleven values from a zzlt builder, copied once in the constructor. Each
 * getter is tagged with an @zzcs number. The numbers used are 1, 2, 4, 5 and 8 to 14, so 3, 6 and
 * 7 do not appear. There is no equals override, so two instances compare by identity.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzlv {
    private final String zza;
    private final String zzb;
    private final String zzc;
    private final String zzd;
    private final zzbk zze;
    private final String zzf;
    private final Boolean zzg;
    private final Boolean zzh;
    private final Boolean zzi;
    private final Integer zzj;
    private final Integer zzk;

    /**
     * Traces a value through the chain: zzlt.zze(bool) writes zzg, zzn reads it into zzg here, and
     * getter zzb returns it under tag 10. Likewise, zzlt.zzd writes zzj, which comes out of zze
     * under tag 13.
     */
    zzlv(final zzlt builder, final zzlu ignored) {
        this.zza = zzlt.zzs(builder);
        this.zzb = zzlt.zzt(builder);
        this.zzc = zzlt.zzv(builder);
        this.zzd = zzlt.zzw(builder);
        this.zze = zzlt.zza(builder);
        this.zzf = zzlt.zzu(builder);
        this.zzg = zzlt.zzn(builder);
        this.zzh = zzlt.zzp(builder);
        this.zzi = zzlt.zzo(builder);
        this.zzj = zzlt.zzq(builder);
        this.zzk = zzlt.zzr(builder); }

    @Nullable
    @zzcs(zza = 8)
    public final zzbk zza() { return this.zze; }

    @Nullable
    @zzcs(zza = 10)
    public final Boolean zzb() { return this.zzg; }

    @Nullable
    @zzcs(zza = 12)
    public final Boolean zzc() { return this.zzi; }

    @Nullable
    @zzcs(zza = 11)
    public final Boolean zzd() { return this.zzh; }

    @Nullable
    @zzcs(zza = 13)
    public final Integer zze() { return this.zzj; }

    @Nullable
    @zzcs(zza = 14)
    public final Integer zzf() { return this.zzk; }

    /**
     * The Strings are tagged 1, 2, 4, 5 and 9, and their getters zzg, zzh, zzj, zzk and zzi return
     * fields zza, zzb, zzc, zzd and zzf in that order.
     */
    @Nullable
    @zzcs(zza = 1)
    public final String zzg() { return this.zza; }

    @Nullable
    @zzcs(zza = 2)
    public final String zzh() { return this.zzb; }

    @Nullable
    @zzcs(zza = 9)
    public final String zzi() { return this.zzf; }

    @Nullable
    @zzcs(zza = 4)
    public final String zzj() { return this.zzc; }

    @Nullable
    @zzcs(zza = 5)
    public final String zzk() { return this.zzd; }
}
