/*
 * Stands in for a real camera by sending one fixed asset image to the frame callback. start reads
 * a raw JSON config, picks the asset file for the current journey, step and attempt, and then
 * launches a thread. While isRunning is true, that thread sends a frame every 500 ms, built with
 * the fixed values 1920, 1080 and 90. Set the callback before start, because frames built while no
 * callback is set are discarded. stop and release only clear the flag, so the loop ends after its
 * current sleep.
 */
package com.jaltezo.sdk.journey.common.camera.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.view.SurfaceHolder
import com.google.android.gms.common.images.Size
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import image.extensions.toNv21Bytes
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Scanner
import org.json.JSONObject

class JalteZoMockCamera(var activity: Activity) : JalteZoCamera {
    var isRunning: Boolean = false
    var callback: ((CameraFrame) -> Unit)? = null
    var cameraFacing: Int = 0
    var rawByteBuffer: ByteBuffer? = null
    var mockThread: Thread? = null
    var currentStepId: String? = null
    var currentStepIdAttempt: Int? = null
    var journeyDefId: String? = null
    var referenceNo: String? = null
    var imageFile = ""

    private val mockRunnable = Runnable {
        while (isRunning) {
            Thread.sleep(500L)
            callback?.invoke(CameraFrame(getRawDocument(), 1920, 1080, 90))
        }
    }

    /**
     * On first use, reads imageFile from assets, decodes it and converts it with toNv21Bytes. The
     * buffer is then cached and never reset, so a later start that picks a different imageFile
     * still sends the first image.
     */
    private fun getRawDocument(): ByteBuffer {
        if (rawByteBuffer != null) return rawByteBuffer!!

        val inputStream = activity.assets.open(imageFile)
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(inputStream.available())

        var length = 0
        while ((inputStream.read(buffer).also { length = it }) != -1) {
            outputStream.write(buffer, 0, length)
        }

        val imageBytes = outputStream.toByteArray()
        val bitmapImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        val byteBuffer = ByteBuffer.wrap(bitmapImage!!.toNv21Bytes())
        rawByteBuffer = byteBuffer

        return byteBuffer
    }

    override fun takePicture(onPictureTaken: (Bitmap) -> Unit) {
    }

    override fun start(surfaceHolder: SurfaceHolder?): JalteZoCamera {
        if (activity is JalteZoSDKJourneyActivity) {
            val journeyActivity = activity as JalteZoSDKJourneyActivity
            currentStepId = journeyActivity.currentStepId?.toString()
            journeyDefId = journeyActivity.sessionId
            referenceNo = journeyActivity.journeyLocale
            currentStepIdAttempt = journeyActivity.getStepStatus(currentStepId!!.toInt())
        }
        var resourceId = activity.resources.getIdentifier("journey_image_config","raw",activity.packageName)

        val config = readStream(activity.resources.openRawResource(resourceId))
        // The config key is journeyDefId alone or journeyDefId_referenceNo. A referenceNo
        // containing resume_journey is cut at its first underscore, so abc_resume_journey becomes
        // abc.
        val journeyDef = if (!referenceNo.isNullOrEmpty()){
            if (referenceNo!!.contains("resume_journey")){
                referenceNo = referenceNo!!.substring(0, referenceNo!!.indexOf('_'))
            }
            "${journeyDefId}_${referenceNo}"
        }else{
            journeyDefId
        }
        // The entry for the journey holds the key of the image set to use
        val configJson = JSONObject(config)
        // The resolved entry must parse as an object that maps step ids to arrays of file names.
        // The org.json getters throw JSONException when a key is missing.
        val exactImages = JSONObject(configJson.get(configJson.getString(journeyDef)).toString())
        val imageArray = exactImages.getJSONArray(currentStepId)
        // The attempt count indexes the array, so attempt 0 uses the first file and attempt 1 the
        // second.
        imageFile = imageArray[currentStepIdAttempt!!].toString()
        isRunning = true
        mockThread = Thread(mockRunnable)
        mockThread?.start()
        return this
    }

    override fun stop() {
        isRunning = false
    }

    override fun release() {
        isRunning = false
    }

    override fun getPreviewSize(): Size? {
        return Size(1920, 1080)
    }

    override fun setPreviewSize(size: Size?) {

    }
    override fun setFacing(facing: Int) {
        cameraFacing = facing
    }

    override fun setCameraFrameCallback(callback: (CameraFrame) -> Unit) {
        this.callback = callback
    }

    override fun focusOn(point: PointF) {

    }
    private fun readStream(inputStream: InputStream): String {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream;
        // an empty resource yields "{}".
        val s = Scanner(inputStream).useDelimiter("\\A")
        return if (s.hasNext()) s.next() else "{}"
    }

}
