/*
 * Builder of six optional Long values, each stored through a chained setter that forces it
 * non-negative. zzg passes the builder to a new zzjb, and static getters let other code read the
 * stored fields.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zziz {
    private Long zza, zzb, zzc, zzd, zze, zzf;

    // Each setter stores the value with its sign bit cleared.
    public final zziz zza(Long l) {
        // Example: -1 becomes 9223372036854775807 and -5 becomes 9223372036854775803; a null
        // argument throws NullPointerException at longValue.
        this.zzc = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    public final zziz zzb(Long l) {
        this.zzd = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    public final zziz zzc(Long l) {
        // Setter and field names cross, for example zzc writes zza and zze writes zzb, so use zzj
        // and zzl to read those two back.
        this.zza = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    public final zziz zzd(Long l) {
        this.zze = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }


    public final zziz zze(Long l) {
        this.zzb = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    public final zziz zzf(Long l) {
        this.zzf = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    /**
     * Each getter returns null for a field whose setter was never called.
     */
    static Long zzh(zziz builder) {
        return builder.zzc;
    }

    static Long zzi(zziz builder) {
        return builder.zzd;
    }

    static Long zzj(zziz builder) {
        return builder.zza;
    }

    static Long zzk(zziz builder) {
        return builder.zze;
    }

    static Long zzl(zziz builder) {
        return builder.zzb;
    }

    static Long zzm(zziz builder) {
        return builder.zzf;
    }

    public final zzjb zzg() {
        return new zzjb(this, null);
    }
}
