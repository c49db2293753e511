/*
 * Defines the int camera facing codes, 0 for back and 1 for front.
 */
package com.jaltezo.sdk.journey.common.camera.camera;

public final class JalteZoCameraKt {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
}
