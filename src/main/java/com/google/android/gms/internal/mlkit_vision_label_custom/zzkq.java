/*
 * Keeps the zzkz and zzjs values read from a zzko builder in final fields. The accessors are
 * tagged through @zzcs, with 1 for the zzkz and 2 for the zzjs.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import androidx.annotation.Nullable;

public final class zzkq {
    private final zzkz zza;
    private final zzjs zzb;

    zzkq(final zzko builder, final zzkp ignored) {
        this.zza = zzko.zze(builder);
        this.zzb = zzko.zza(builder); }

    @Nullable
    @zzcs(zza = 2)
    public final zzjs zza() { return this.zzb; }

    @Nullable
    @zzcs(zza = 1)
    public final zzkz zzb() { return this.zza; }
}
