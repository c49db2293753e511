/*
 * Pairs a focus point with the preview resolution it is measured against.
 */
package com.jaltezo.sdk.journey.common.camera.focus

import android.graphics.PointF

import com.google.android.gms.common.images.Size

data class FocalRequest(val point: PointF, val previewResolution: Size)
