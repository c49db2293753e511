/*
 * Empty final class; zzdn's constructor takes one only as an unused argument.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzdm {
}
