/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

public final class zzdt {
}
