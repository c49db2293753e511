/*
 * Builder for zzkw holding a zzkz, a zzbk and two Long values. Both Long setters clear the sign
 * bit before storing, and zzf passes the builder to zzkw, which copies all four fields.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzku {
    private zzkz zza;
    private zzbk zzb;
    private Long zzc;
    private Long zzd;

    /**
     * Writes field zzd, which zzkw reads through zzh and exposes through its zzc getter tagged 4.
     * An input of -1L is stored as 9223372036854775807.
     */
    public final zzku zzd(final Long l) {
        // Clears the sign bit.
        zzd = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    /**
     * Writes field zzc, which is read back by zzi and exposed as zzkw.zzd tagged 3. A null Long
     * throws when longValue() is called.
     */
    public final zzku zze(final Long l) {
        // Clears the sign bit.
        zzc = Long.valueOf(l.longValue() & 0x7fffffffffffffffL);
        return this;
    }

    public final zzku zzb(final zzkz value) {
        this.zza = value;
        return this;
    }

    static zzbk zza(final zzku builder) { return builder.zzb; }

    static zzkz zzg(final zzku builder) { return builder.zza; }

    static Long zzh(final zzku builder) { return builder.zzd; }

    static Long zzi(final zzku builder) { return builder.zzc; }

    public final zzku zzc(final zzbk value) {
        this.zzb = value;
        return this;
    }

    public final zzkw zzf() { return new zzkw(this, null); }
}
