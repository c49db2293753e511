/*
 * Builder for zzlv that gathers five Strings, a zzbk, three Booleans and two Integers through
 * chained setters, each returning this. zzm hands the builder to zzlv, whose constructor reads
 * every field through the static accessors here. Setter names rarely match the field they write,
 * so follow each body: zze writes zzg, zzf writes zzi and zzg writes zzh.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzlt {
    private String zza;
    private String zzb;
    private String zzc;
    private String zzd;
    private zzbk zze;
    private String zzf;
    private Boolean zzg;
    private Boolean zzh;
    private Boolean zzi;
    private Integer zzj;
    private Integer zzk;

    /**
     * This is the only masked Integer: -1 is stored as 2147483647 in field zzj. The other Integer,
     * set through zzk, keeps its sign.
     */
    public final zzlt zzd(final Integer value) {
        // Clears the sign bit.
        this.zzj = Integer.valueOf(0x7fffffff & value);
        return this;
    }

    public final zzlt zzb(final String str) {
        this.zza = str;
        return this;
    }

    /**
     * These getters are read by zzlv's constructor. Their names are unrelated to the fields; for
     * example, zzs returns zza and zzw returns zzd.
     */
    static zzbk zza(final zzlt builder) { return builder.zze; }

    static Boolean zzn(final zzlt builder) { return builder.zzg; }

    static Boolean zzo(final zzlt builder) { return builder.zzi; }

    static Boolean zzp(final zzlt builder) { return builder.zzh; }

    static Integer zzq(final zzlt builder) { return builder.zzj; }

    static Integer zzr(final zzlt builder) { return builder.zzk; }

    static String zzs(final zzlt builder) { return builder.zza; }

    static String zzt(final zzlt builder) { return builder.zzb; }

    static String zzu(final zzlt builder) { return builder.zzf; }

    static String zzv(final zzlt builder) { return builder.zzc; }

    static String zzw(final zzlt builder) { return builder.zzd; }

    public final zzlt zzc(final String str) {
        this.zzb = str;
        return this;
    }

    public final zzlt zze(final Boolean bool) {
        this.zzg = bool;
        return this;
    }

    public final zzlt zzf(final Boolean bool) {
        this.zzi = bool;
        return this;
    }

    public final zzlt zzg(final Boolean bool) {
        this.zzh = bool;
        return this;
    }

    public final zzlt zzh(final zzbk value) {
        this.zze = value;
        return this;
    }

    public final zzlt zzi(final String str) {
        this.zzf = str;
        return this;
    }

    public final zzlt zzj(final String str) {
        this.zzc = str;
        return this;
    }

    /**
     * Stored as given, so negative values survive here, unlike with the zzd setter.
     */
    public final zzlt zzk(final Integer value) {
        this.zzk = value;
        return this;
    }

    public final zzlt zzl(final String str) {
        this.zzd = str;
        return this;
    }

    /**
     * Each call creates a new zzlv from the current values, so later setter calls leave earlier
     * results unchanged.
     */
    public final zzlv zzm() { return new zzlv(this, null); }
}
