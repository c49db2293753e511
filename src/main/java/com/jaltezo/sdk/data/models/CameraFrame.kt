/*
 * Wraps an NV21 buffer with its size, rotation and camera id; bitmap converts it lazily and caches
 * the result, and getInputImage passes the same buffer to ML Kit.
 */
package com.jaltezo.sdk.data.models

import android.graphics.Bitmap
import android.graphics.ImageFormat
import com.google.mlkit.vision.common.InputImage
import imaging.copyBuffer
import imaging.nv21BufferToBitmap
import java.nio.ByteBuffer

data class CameraFrame(
    val byteBuffer: ByteBuffer,
    var width: Int = 0,
    var height: Int = 0,
    var rotationDegrees: Int = 0,
    val sourceCameraId: Int = -1
) {
    /**
     * Reused until it is null or recycled; changing width or height later does not reset it.
     */
    private var cachedBitmap: Bitmap? = null

    /**
     * Lazy bitmap conversion — only happens when actually needed.
     * The cached bitmap is rebuilt if it was recycled.
     */
    val bitmap: Bitmap?
        get() {
            return if (cachedBitmap == null || cachedBitmap?.isRecycled == true) {
                cachedBitmap = nv21BufferToBitmap(byteBuffer, width, height, 0)
                cachedBitmap
            } else {
                cachedBitmap
            }
        }

    /**
     * The copy starts without a cached bitmap, so it converts again on first read.
     */
    fun deepCopy(): CameraFrame = CameraFrame(
        copyBuffer(this.byteBuffer),
        width,
        height,
        rotationDegrees,
        sourceCameraId
    )

    /**
     * A null rotation falls back to rotationDegrees, while getInputImage(90) uses 90.
     */
    fun getInputImage(rotation: Int? = null): InputImage = InputImage.fromByteBuffer(
        byteBuffer,
        width,
        height,
        rotation ?: rotationDegrees,
        ImageFormat.NV21
    )

    fun close() { }
}
