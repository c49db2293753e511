/*
 * Declares an empty final class; zzkg's constructor takes it as a second argument, never read.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzkf {


}
