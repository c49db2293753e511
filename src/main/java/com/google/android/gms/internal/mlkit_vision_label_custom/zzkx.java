/*
 * Collects an Integer, a Float and a zzkg through chained setters, and zze passes the builder to a
 * new zzkz that copies all three.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzkx {
    private Integer zza;
    private Float zzb;
    private zzkg zzc;

    /**
     * Only the sign bit is dropped. 0x80000001 (-2147483647) is stored as 1, and Integer.MIN_VALUE
     * becomes 0.
     */
    public final zzkx zzd(final Integer value) {
        // Clears the sign bit.
        this.zza = Integer.valueOf(0x7fffffff & value);
        return this;
    }

    static zzkg zza(final zzkx builder) { return builder.zzc; }

    static Float zzf(final zzkx builder) { return builder.zzb; }

    static Integer zzg(final zzkx builder) { return builder.zza; }

    public final zzkx zzb(final Float value) {
        this.zzb = value;
        return this;
    }

    public final zzkx zzc(final zzkg value) {
        this.zzc = value;
        return this;
    }

    /**
     * Each call builds a separate zzkz from the builder's current field values.
     */
    public final zzkz zze() { return new zzkz(this, null); }

}
