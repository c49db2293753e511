/*
 * Collects a zzkz and a zzjs through chained setters that each return this. zzd then hands the
 * builder to a new zzkq, which reads both values through the static accessors.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzko {
    private zzkz zza;
    private zzjs zzb;

    static zzjs zza(final zzko builder) { return builder.zzb; }

    static zzkz zze(final zzko builder) { return builder.zza; }

    public final zzko zzb(final zzkz value) {
        this.zza = value;
        return this;
    }

    public final zzko zzc(final zzjs value) {
        this.zzb = value;
        return this;
    }

    public final zzkq zzd() { return new zzkq(this, null); }
}
