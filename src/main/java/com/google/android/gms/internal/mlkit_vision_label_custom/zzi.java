/*
 * Holds option flags and a list of conditions, and reads them through static helpers. zzc scans
 * the conditions in order for a deciding state, and the static block builds two shared instances
 * through zzg.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import android.content.Context;

import java.util.List;

public final class zzi {
    public final static zzi zza;
    public final static zzi zzb;
    private final boolean zzd;
    private final boolean zzc;
    private final zzbk zze;

    // Result comes from the first condition whose state is 1 or 2; otherwise 3.
    static int zzc(zzi options, Context context, zzr loadController) {
        // The zzbk field is read as a List, so list order decides which condition settles the
        // result.
        List conditions = options.zze;
        int size = conditions.size();
        int i = 0;
        // Example: states 3, 2, 1 stop at index one and give 2, while an empty list skips the loop
        // and gives 3.
        while (i < size) {
            int state = ((zzs) conditions.get(i)).zza();
            if (state == 0) {
                throw null;
            }
            i++;
            if (state == 1) {
                return 1;
            }
            if (state == 2) {
                return 2;
            }
        }
        return 3;
    }

    static boolean zza(zzi options) {
        return options.zzd;
    }

    static boolean zzb(zzi options) {
        return options.zzc;
    }

    /**
     * The first flag is kept in zzc and read back by zzb.
     */
    zzi(boolean flag, boolean otherFlag, zzbk conditions, zzh marker) {
        this.zzc = flag;
        this.zzd = false;
        this.zze = conditions;

    }

    static {
        // zza comes from a zzg that had zza called on it, and zzb from a fresh zzg that had zzb
        // called on it.
        zzg builder = new zzg(null);
        builder.zza();
        zza = builder.zzc();
        builder = new zzg(null);
        builder.zzb();
        zzb = builder.zzc();
    }
}
