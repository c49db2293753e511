/*
 * Gathers a zzjl, a zzkz, a zzjh, an Integer and a Float through chained setters, then zzh passes
 * the builder to zzkt. zzkt copies every field through the static getters declared here, so later
 * setter calls do not change a zzkt that has already been built.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzkr {
    private zzjl zza;
    private zzkz zzb;
    private zzjh zzc;
    private Integer zzd;
    private Float zze;

    /**
     * Masking with 0x7fffffff keeps the stored value non-negative. For example, -1 becomes
     * 2147483647 and -5 becomes 2147483643, while non-negative inputs pass through unchanged. A
     * null argument fails when it is unboxed.
     */
    public final zzkr zzf(final Integer value) {
        // Clears the sign bit.
        this.zzd = Integer.valueOf(0x7fffffff & value);
        return this;
    }

    /**
     * These package-level getters are how zzkt's constructor reads the builder. Their names do not
     * line up with the fields; for example, zza returns zzc and zzk returns zzd.
     */
    static zzjh zza(final zzkr builder) { return builder.zzc; }

    static zzjl zzb(final zzkr builder) { return builder.zza; }

    static zzkz zzi(final zzkr builder) { return builder.zzb; }

    static Float zzj(final zzkr builder) { return builder.zze; }

    static Integer zzk(final zzkr builder) { return builder.zzd; }

    public final zzkr zzc(final Float value) {
        this.zze = value;
        return this;
    }

    public final zzkr zzd(final zzjh value) {
        this.zzc = value;
        return this;
    }

    public final zzkr zze(final zzjl value) {
        this.zza = value;
        return this;
    }

    public final zzkr zzg(final zzkz value) {
        this.zzb = value;
        return this;
    }

    public final zzkt zzh() { return new zzkt(this, null); }
}
