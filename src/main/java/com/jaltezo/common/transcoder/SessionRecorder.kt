/*
 * Records bitmap frames into an MP4 file through an Encoder, and ends the recording after a time
 * cap or after the subject has been lost for a while. create must run first. It builds the
 * encoder, points it at the file made by the storage helper and stamps the start time. Until then,
 * start, setEncodeFinishListener, addFrame and stop do nothing because encoder is null. A
 * recording ended by checkSubjectLost has its file deleted, while one ended by the time cap in
 * addFrame keeps its file.
 */
package com.jaltezo.common.transcoder

import android.content.Context
import android.graphics.Bitmap
import com.jaltezo.common.JalteZoSDKFileStorageHelper
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.transcoder.encoder.Encoder
import com.jaltezo.common.transcoder.encoder.MP4Encoder

class SessionRecorder(private val context: Context, private val widthOutput: Int, private val heightOutput: Int, private val fileName: String) {

    private val TAG = SessionRecorder::class.java.simpleName

    private var encoder: Encoder? = null

    /**
     * Cap in milliseconds, measured from create. For example, a frame arriving at start+60000
     * stops the recording and is not encoded.
     */
    private var recordingMaxTime = 60000L
    private var recordingStartTime: Long? = null
    /**
     * Set by the first checkSubjectLost call after create or resetSubjectLostTime, so the
     * 10-second window counts from that call.
     */
    private var recordingSubjectLostTime: Long? = null

    private fun createRecordingFile(): String {
        return JalteZoSDKFileStorageHelper.createRecordingFile(context,fileName)
    }

    private fun removeRecordingFile() {
        JalteZoSDKFileStorageHelper.deleteRecordingFile(context,fileName)
    }

    private fun stopWithRemoveRecording() {
        TraceLog(TAG, "stopWithRemoveRecording")
        // Returning here means the file is deleted only while an encoder is live.
        if (encoder == null) return
        encoder?.stopEncode()
        encoder = null
        removeRecordingFile()
    }

    fun addFrame(bitmap: Bitmap) {
        TraceLog(TAG, "addFrame-1")
        encoder?.let {
            TraceLog(TAG, "addFrame-2")
            val currentMillis = System.currentTimeMillis()
            if (currentMillis - (recordingStartTime ?: 0L) >= recordingMaxTime) {
                // stop recording
                stop()
                // With encoder null, every later addFrame call does nothing and a later stop call
                // has nothing to stop.
                encoder = null
                return
            }

            encoder?.addFrame(bitmap)
        }
    }

    /**
     * Returns true once 10000 ms have passed since the first call in a streak. For example, with
     * calls at t=0 and t=9999 both return false. A call at t=10000 stops the encoder, deletes the
     * file and clears both timestamps.
     */
    fun checkSubjectLost(): Boolean {
        TraceLog(TAG, "checkSubjectLost")
        if (recordingSubjectLostTime == null) {
            recordingSubjectLostTime = System.currentTimeMillis()
        }

        val currentMillis = System.currentTimeMillis()
        if (currentMillis - (recordingSubjectLostTime ?: 0L) >= 10L * 1000L) {
            // stop recording
            stopWithRemoveRecording()
            recordingStartTime = null
            recordingSubjectLostTime = null

            return true
        }

        return false
    }

    fun create(): SessionRecorder {
        TraceLog(TAG, "create: $fileName")
        val encoder: Encoder = MP4Encoder()
        // The output path and size are set here, before start calls startEncode.
        encoder.setOutputFilePath(createRecordingFile())
        encoder.setOutputSize(widthOutput, heightOutput)
        this.encoder = encoder

        recordingSubjectLostTime = null
        recordingStartTime = System.currentTimeMillis()

        return this
    }

    fun resetSubjectLostTime() {
        recordingSubjectLostTime = null
    }

    /**
     * Takes effect only after create, because before that encoder is null.
     */
    fun setEncodeFinishListener(listener: Encoder.EncodingListener) {
        encoder?.setEncodeFinishListener(listener)
    }

    fun start(): SessionRecorder {
        TraceLog(TAG, "start")
        encoder?.startEncode()

        return this
    }

    fun stop() {
        TraceLog(TAG, "stop")
        encoder?.stopEncode()
    }

}
