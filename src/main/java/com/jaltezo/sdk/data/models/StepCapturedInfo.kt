package com.jaltezo.sdk.data.models

import android.graphics.Bitmap

/**
 * Details about a step that was captured.
 */
data class StepCapturedInfo(
    val stepId: String,
    val originalImage: Bitmap?,
    val croppedImage: Bitmap?,
    val originalImageBack: Bitmap?,
    val croppedImageBack: Bitmap?
)
