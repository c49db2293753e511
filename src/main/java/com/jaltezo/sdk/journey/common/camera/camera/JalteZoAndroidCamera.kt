/*
 * Wraps the legacy android.hardware.Camera API: it opens the camera with the chosen facing, picks
 * preview and picture sizes and a frame rate range, and streams NV21 preview frames to a
 * registered callback. Preview frames arrive through PreviewFrameCallback into ProcessingLoop.
 * ProcessingLoop holds at most one pending buffer for a background thread, which wraps it in a
 * CameraFrame under processorLock and then hands the array back to the camera. Four preallocated
 * buffers circulate, each mapped to its ByteBuffer. The facing is read only in createCamera, so
 * setFacing takes effect on the next start.
 */
package com.jaltezo.sdk.journey.common.camera.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import androidx.annotation.RequiresPermission
import com.google.android.gms.common.images.Size
import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution
import com.jaltezo.common.log.TraceLog
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.journey.common.camera.focus.FocalRequest
import com.jaltezo.sdk.journey.common.camera.focus.toFocusAreas
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.abs

internal class JalteZoAndroidCamera(
    private var activity: Activity,
    private var preferredResolution: JalteZoSDKPreferredImageResolution
) : JalteZoCamera {

    /**
     * Null while stopped; both start overloads return early when it is set, so a second start is a
     * no-op.
     */
    private var camera: Camera? = null
    /**
     * 0 equals Camera.CameraInfo.CAMERA_FACING_BACK, so the back camera is used unless setFacing
     * is called.
     */
    var cameraFacing = 0
        private set
    /**
     * Computed in setRotation; it is copied into every CameraFrame and used to map focus points.
     */
    private var rotationDegrees = 0
    /**
     * Tells stop whether to clear the preview texture or the preview display.
     */
    private var usingSurfaceTexture = false
    /**
     * Lets the holder-less start give the camera a preview target that nothing draws, so preview
     * callbacks still run.
     */
    private var dummySurfaceTexture: SurfaceTexture? = null
    private var processingThread: Thread? = null
    private val processingRunnable = ProcessingLoop()
    /**
     * Held while a frame is delivered and while release runs cleanScreen, so the two never
     * overlap.
     */
    private val processorLock = Object()
    /**
     * Lets focusOn ignore taps while a focus run is in progress; the autoFocus callback resets it.
     */
    private var focusState = FocusState.NOT_FOCUSED
    override var previewSize: Size? = null
    /**
     * -1 until createCamera finds a camera with the requested facing.
     */
    private var requestedCameraId = -1
    private var onCameraFrameAvailable: ((CameraFrame) -> Unit)? = null

    /**
     * Keyed by array identity, not contents, so the array the camera returns maps back to the
     * exact buffer that wraps it. queueFrame drops arrays that are not in this map.
     */
    private val bytesToByteBuffer = IdentityHashMap<ByteArray, ByteBuffer>()

    /**
     * Opens the camera, previews into the dummy texture and starts a new processing thread.
     * setRunning(true) comes before start because stop leaves the loop's flag false.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    @Throws(IOException::class)
    @Synchronized
    fun start(): JalteZoAndroidCamera {
        if (camera != null) return this

        camera = createCamera()

        dummySurfaceTexture = SurfaceTexture(DUMMY_TEXTURE_NAME)
        camera?.setPreviewTexture(dummySurfaceTexture)
        usingSurfaceTexture = true
        camera?.startPreview()

        processingThread = Thread(processingRunnable)
        processingRunnable.setRunning(true)
        processingThread?.start()

        return this
    }

    /**
     * Same sequence as start(), but the preview goes to the given holder.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    @Synchronized
    @Throws(IOException::class)
    override fun start(surfaceHolder: SurfaceHolder?): JalteZoCamera {
        if (camera != null) return this

        camera = createCamera()

        camera?.setPreviewDisplay(surfaceHolder)
        camera?.startPreview()

        processingThread = Thread(processingRunnable)
        processingRunnable.setRunning(true)
        processingThread?.start()
        usingSurfaceTexture = false

        return this
    }

    private fun cleanScreen() { }

    /**
     * Ends the processing loop and joins its thread before releasing the camera, so no frame is
     * still being read from a camera buffer. Each block skips null fields, so repeated calls do
     * nothing.
     */
    @Synchronized
    override fun stop() {
        processingRunnable.setRunning(false)
        processingThread?.let {
            try {
                it.join()
            } catch (e: InterruptedException) {
                TraceLog("JalteZoCamera", "Frame processing thread interrupted on release.")
            }
            processingThread = null
        }

        camera?.let {
            it.stopPreview()
            // Detaches the frame callback before release so no further frames are queued.
            it.setPreviewCallbackWithBuffer(null)
            try {
                if (usingSurfaceTexture)
                    it.setPreviewTexture(null)
                else
                    it.setPreviewDisplay(null)
            } catch (e: Exception) {
                Log.e("JalteZoCamera", "Failed to clear camera preview: $e")
            }
            it.release()
            camera = null
        }
        // Drops the buffers of the released camera; the next createCamera allocates four new ones.
        bytesToByteBuffer.clear()
    }

    override fun release() {
        // stop() joins the processing thread, which may be waiting for processorLock, so it runs
        // before the lock is taken.
        stop()
        synchronized(processorLock) {
            cleanScreen()
        }
    }

    /**
     * The processing thread reads this on every frame, so a replacement applies from the next
     * delivered frame.
     */
    override fun setCameraFrameCallback(callback: (CameraFrame) -> Unit) {
        onCameraFrameAvailable = callback
    }

    @Synchronized
    override fun setFacing(cameraFacing: Int) {
        // Any other value throws IllegalArgumentException and leaves the current facing unchanged.
        require(cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK || cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            "Invalid camera: $cameraFacing"
        }
        this.cameraFacing = cameraFacing
    }

    /**
     * Throws IOException when no camera has the facing, no size pair is found or no fps range is
     * found. Otherwise it applies sizes, frame rate, NV21 format, rotation and continuous focus,
     * then installs the buffered callback.
     */
    @SuppressLint("InlinedApi")
    @Throws(IOException::class)
    private fun createCamera(): Camera {
        requestedCameraId = getIdForRequestedCamera(cameraFacing)
        if (requestedCameraId == -1) throw IOException("Could not find requested camera.")

        val camera = Camera.open(requestedCameraId)
        val sizePair = selectSizePair(camera, cameraFacing, preferredResolution) ?: throw IOException("Could not find suitable preview size.")

        previewSize = sizePair.preview
        Log.v("JalteZoCamera", "Camera preview size: $previewSize")

        val previewFpsRange = selectPreviewFpsRange(camera, REQUESTED_FPS) ?: throw IOException("Could not find suitable preview frames per second range.")

        camera.parameters.apply {
            sizePair.picture?.let {
                Log.v("JalteZoCamera", "Camera picture size: $it")
                setPictureSize(it.width, it.height)
            }
            // previewSize was filled from the size pair just above.
            setPreviewSize(this@JalteZoAndroidCamera.previewSize!!.width, this@JalteZoAndroidCamera.previewSize!!.height)
            setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1])
            previewFormat = IMAGE_FORMAT
            // Also sets the camera's display orientation, not just the picture rotation in these
            // parameters.
            setRotation(camera, this, requestedCameraId)

            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            else
                Log.i("JalteZoCamera", "Camera auto focus is not supported on this device.")

            // Camera.getParameters returns a copy, so the edits apply only once they are written
            // back here.
            camera.parameters = this

            camera.setPreviewCallbackWithBuffer(PreviewFrameCallback())
            // Four buffers let the camera keep filling frames while one waits in the pending slot
            // and one is being delivered.
            repeat(4) { camera.addCallbackBuffer(createPreviewBuffer(this@JalteZoAndroidCamera.previewSize!!)) }
        }

        return camera
    }

    @SuppressLint("InlinedApi")
    private fun createPreviewBuffer(previewSize: Size): ByteArray {
        // Uses Long to avoid Int overflow. For example, 1920×1080 at NV21's 12 bits per pixel
        // gives 24,883,200 bits, which becomes 3,110,400 bytes plus one, so 3,110,401.
        val bits = previewSize.height.toLong() * previewSize.width * ImageFormat.getBitsPerPixel(IMAGE_FORMAT)
        val bufferSize = Math.ceil(bits / 8.0).toInt() + 1
        val byteArray = ByteArray(bufferSize)
        val buffer = ByteBuffer.wrap(byteArray)
        // The buffer must wrap this very array, because its array() is later handed back to
        // addCallbackBuffer.
        check(!(!buffer.hasArray() || buffer.array() !== byteArray)) { "Failed to create valid buffer for camera source." }
        bytesToByteBuffer[byteArray] = buffer
        return byteArray
    }

    private fun setRotation(camera: Camera, parameters: Camera.Parameters, cameraId: Int) {
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The display rotation constant becomes degrees, and unknown values count as 0.
        val degrees = when (val rotation = windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> {
                Log.e("JalteZoCamera", "Bad rotation value: $rotation")
                0
            }
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)

        // Front cameras are mirrored, so the display orientation is compensated
        val angle = if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotationDegrees = (cameraInfo.orientation + degrees) % 360
            (360 - rotationDegrees) % 360
        } else {
            rotationDegrees = (cameraInfo.orientation - degrees + 360) % 360
            rotationDegrees
        }

        camera.setDisplayOrientation(angle)
        parameters.setRotation(rotationDegrees)
    }

    /**
     * Runs on the camera's callback thread and only hands the array to the loop.
     */
    inner class PreviewFrameCallback : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray, camera: Camera) {
            processingRunnable.queueFrame(data, camera)
        }
    }

    /**
     * A single-slot hand-off between the camera callback and the processing thread, guarded by its
     * own lock.
     */
    inner class ProcessingLoop : Runnable {
        private val lock = Object()
        private var running = true
        private var pendingBuffer: ByteBuffer? = null

        fun setRunning(running: Boolean) {
            synchronized(lock) {
                this.running = running
                lock.notifyAll()
            }
        }

        /**
         * A newer frame replaces an unprocessed one, and the replaced array goes straight back to
         * the camera so it does not run short of buffers. Arrays not in the map return early,
         * leaving the slot empty.
         */
        fun queueFrame(data: ByteArray, camera: Camera) {
            synchronized(lock) {
                pendingBuffer?.let {
                    camera.addCallbackBuffer(it.array())
                    pendingBuffer = null
                }
                if (!bytesToByteBuffer.containsKey(data)) return
                pendingBuffer = bytesToByteBuffer[data]
                lock.notifyAll()
            }
        }

        @SuppressLint("InlinedApi")
        override fun run() {
            while (true) {
                val buffer: ByteBuffer?
                synchronized(lock) {
                    while (running && pendingBuffer == null) {
                        try {
                            lock.wait()
                        } catch (e: InterruptedException) {
                            TraceLog("JalteZoCamera", "Frame processing loop terminated. $e")
                            return
                        }
                    }
                    if (!running) return
                    // The wait loop exits with running true only once pendingBuffer is set, so
                    // buffer is non-null from here on.
                    buffer = pendingBuffer
                    pendingBuffer = null
                }

                try {
                    synchronized(processorLock) {
                        buffer?.let {
                            // The frame wraps the camera's own buffer, which is returned to the
                            // camera right after the callback, so receivers must finish reading
                            // before they return.
                            val frame = CameraFrame(
                                it, previewSize!!.width, previewSize!!.height, rotationDegrees, requestedCameraId
                            )
                            onCameraFrameAvailable?.invoke(frame)
                        }
                    }
                } catch (t: Exception) {
                    // Receiver exceptions are logged so that one bad frame does not end the loop.
                    Log.e("JalteZoCamera", "Exception thrown from receiver.", t)
                } finally {
                    // Returning the array in finally keeps the number of circulating buffers
                    // constant even when delivery throws.
                    camera?.addCallbackBuffer(buffer!!.array())
                }
            }
        }
    }

    @Synchronized
    @Deprecated("Deprecated")
    @Suppress("DEPRECATION")
    override fun focusOn(point: PointF) {
        try {
            camera?.parameters?.supportedFocusModes?.let { supportedModes ->
                if (!supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) return

                if (focusState != FocusState.FOCUSING) {
                    // The preview dimensions are passed height first.
                    val rect = FocalRequest(point, Size(previewSize!!.height, previewSize!!.width))
                        .toFocusAreas(rotationDegrees, false)

                    focusState = FocusState.FOCUSING
                    camera?.cancelAutoFocus()

                    camera?.parameters?.apply {
                        focusAreas?.clear()
                        meteringAreas?.clear()
                        focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                        if (maxNumFocusAreas > 0) focusAreas = rect
                        if (maxNumMeteringAreas > 0) meteringAreas = rect
                        camera?.parameters = this
                    }

                    camera?.autoFocus { success, _ ->
                        focusState = if (success) FocusState.FOCUSED else FocusState.NOT_FOCUSED
                    }
                }
            }
        } catch (e: Exception) {
            TraceLog("TTF", "JalteZoCamera focus error $e")
            // Any failure clears FOCUSING so later taps can try again.
            focusState = FocusState.NOT_FOCUSED
            e.printStackTrace()
        }
    }

    override fun takePicture(onPictureTaken: (Bitmap) -> Unit) {
        // The third argument is the JPEG callback; if the data is null or cannot be decoded,
        // onPictureTaken is not called.
        camera?.takePicture(null, null) { data, _ ->
            data?.let {
                BitmapFactory.decodeByteArray(data, 0, data.size)?.let { it1 ->
                    onPictureTaken(it1)
                    TraceLog("navEvent.stepType", " captureEvent.postValue ")
                }
            }
        }
    }

    /**
     * Copies Camera.Size values into plain Size objects; a null picture means createCamera leaves
     * the picture size untouched.
     */
    class SizePair {
        val preview: Size
        val picture: Size?

        constructor(previewSize: Camera.Size, pictureSize: Camera.Size?) {
            preview = Size(previewSize.width, previewSize.height)
            picture = pictureSize?.let { Size(it.width, it.height) }
        }

        constructor(previewSize: Size, pictureSize: Size?) {
            preview = previewSize
            picture = pictureSize
        }

        override fun toString(): String {
            return "picture->$picture, preview->$preview"
        }
    }

    enum class FocusState {
        NOT_FOCUSED, FOCUSING, FOCUSED
    }

    companion object {
        private const val TAG = "JalteZoCamera"
        private const val REQUESTED_FPS = 15.0f
        private const val REQUESTED_AUTO_FOCUS = true
        const val IMAGE_FORMAT = ImageFormat.NV21
        private const val DUMMY_TEXTURE_NAME = 100
        private const val ASPECT_RATIO_TOLERANCE = 0.01f

        private const val WIDTH_4K = 3840
        private const val HEIGHT_4K = 2160
        private const val WIDTH_FH = 1920
        private const val HEIGHT_FH = 1080

        /**
         * Returns the first camera id with a matching facing, or -1 when none matches.
         */
        private fun getIdForRequestedCamera(facing: Int): Int {
            val cameraInfo = Camera.CameraInfo()
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == facing) return i
            }
            return -1
        }

        private fun generateValidPreviewSizeList(camera: Camera, cameraFacing: Int, preferredResolution: JalteZoSDKPreferredImageResolution): List<SizePair> {
            // The front camera always takes the Full HD path, whatever the preference.
            return if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT || preferredResolution == JalteZoSDKPreferredImageResolution.FULL_HD) {
                selectFullHDResolutionForCamera(camera)
            } else {
                select4KResolutionForBackCamera(camera)
            }
        }

        fun selectSizePair(camera: Camera, cameraFacing: Int, preferredResolution: JalteZoSDKPreferredImageResolution): SizePair? {
            // Both builders return at most one pair, so null means no preview size was found.
            return generateValidPreviewSizeList(camera, cameraFacing, preferredResolution).firstOrNull()
        }

        /**
         * Keeps preview sizes from Full HD up to 4K in each dimension, or all sizes if none fit.
         * It prefers the largest size whose height/width ratio is at least the screen's
         * width/height ratio, otherwise the largest below it. For example, a 1080×2400 screen
         * gives 0.45, and 1920×1080 (0.5625) qualifies.
         */
        private fun select4KResolutionForBackCamera(camera: Camera): List<SizePair> {
            val parameters = camera.parameters
            val supportedPreviewSizes = parameters.supportedPreviewSizes
            val supportedPictureSizes = parameters.supportedPictureSizes

            val displayMetrics = Resources.getSystem().displayMetrics
            val screenAspectRatio = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels.toFloat()

            val validSizes = supportedPreviewSizes.filter {
                it.height <= HEIGHT_4K && it.width <= WIDTH_4K &&
                        it.height >= HEIGHT_FH && it.width >= WIDTH_FH
            }.ifEmpty { parameters.supportedPreviewSizes }

            val portraitSizes = validSizes.filter {
                it.height.toFloat() / it.width.toFloat() >= screenAspectRatio
            }.maxByOrNull { it.height.toFloat() * it.width.toFloat() }

            val previewSize = portraitSizes ?: validSizes.filter {
                it.height.toFloat() / it.width.toFloat() < screenAspectRatio
            }.maxByOrNull { it.height.toFloat() * it.width.toFloat() }

            val result = mutableListOf<SizePair>()
            previewSize?.let { preview ->
                val previewAspectRatio = preview.height.toFloat() / preview.width.toFloat()
                // Picks the largest picture size within 0.2 of the preview ratio, else the largest
                // one further away; a gap of exactly 0.2 is matched by neither filter.
                val matchingPictureSizes = supportedPictureSizes.filter {
                    Math.abs(it.height.toFloat() / it.width.toFloat() - previewAspectRatio) < 0.2
                }.maxByOrNull { it.height.toFloat() * it.width.toFloat() }
                    ?: supportedPictureSizes.filter {
                        Math.abs(it.height.toFloat() / it.width.toFloat() - previewAspectRatio) > 0.2
                    }.maxByOrNull { it.height.toFloat() * it.width.toFloat() }

                result.add(SizePair(preview, matchingPictureSizes))
            }
            return result
        }

        private fun selectFullHDResolutionForCamera(camera: Camera): List<SizePair> {
            val parameters = camera.parameters
            val pictureSizes = parameters.supportedPictureSizes.filter {
                // 2073600 is 1920×1080.
                it.width * it.height >= 2073600 // FullHD resolution
            }

            // Takes the smallest picture size of at least Full HD area, else the largest one below
            // it. For example, from 1280×720, 1920×1080 and 3264×2448 it takes 1920×1080.
            val pictureSize = pictureSizes.minByOrNull { it.width * it.height }
                ?: parameters.supportedPictureSizes
                    .filter { it.width * it.height <= 2073600 }
                    .maxByOrNull { it.width * it.height }

            val previewSizes = parameters.supportedPreviewSizes.filter {
                it.width * it.height >= 2073600 // FullHD resolution
            }

            // Same rule for the preview size; with no preview size at all the result list stays
            // empty.
            val previewSize = previewSizes.minByOrNull { it.width * it.height }
                ?: parameters.supportedPreviewSizes
                    .filter { it.width * it.height <= 2073600 }
                    .maxByOrNull { it.width * it.height }

            val result = mutableListOf<SizePair>()
            previewSize?.let {
                result.add(SizePair(it, pictureSize))
            }
            return result
        }

        @SuppressLint("InlinedApi")
        private fun selectPreviewFpsRange(camera: Camera, desiredPreviewFps: Float): IntArray? {
            val desiredPreviewFpsScaled = (desiredPreviewFps * 1000.0f).toInt()
            var selectedFpsRange: IntArray? = null
            var minDiff = Int.MAX_VALUE
            for (range in camera.parameters.supportedPreviewFpsRange) {
                val deltaMin = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]
                val deltaMax = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                val diff = abs(deltaMin) + abs(deltaMax)
                if (diff < minDiff) {
                    selectedFpsRange = range
                    minDiff = diff
                }
            }
            return selectedFpsRange
        }
    }
}
