/*
 * Field-less final class; zzid maps it to the zzfe encoder.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzim {}
