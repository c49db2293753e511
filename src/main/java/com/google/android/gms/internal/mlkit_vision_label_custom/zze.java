/*
 * Callable that defers e_2.m on the stored Context until call() runs; the Context sits in a public
 * final field set by the constructor.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import android.content.Context;

import androidx.core.content.e_2;

import java.util.concurrent.Callable;

public final class zze implements Callable {
    public final Context zza;

    @Override
    public final Object call() {
        // reading the field makes sure zzj is initialized first
        int ignored = zzj.zza;
        return e_2.m(this.zza);
    }

    public zze(Context context) {
        this.zza = context;
    }
}
