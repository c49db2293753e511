/*
 * Hosts a camera preview that a journey drives through the camera-view interface. onStart either
 * builds the camera right away or first asks for camera permission, and onStop stops the preview
 * and releases the camera. Results go back to observers as one-shot events: captured bitmaps,
 * frames while frame processing is on, and the permission outcome. The preferred resolution is
 * read only when the camera is created, so it must be set before onStart.
 */
package com.jaltezo.sdk.journey.common.camera.camera

import android.Manifest.permission.CAMERA
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PointF
import android.hardware.Camera

import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution
import com.jaltezo.common.events.SingleLiveEvent
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.showInfoDialog
import com.jaltezo.common.log.Log
import com.jaltezo.common.util.permissions.JalteZoPermissions
import com.jaltezo.sdk.ResourceIds
import com.jaltezo.sdk.common.PermissionBindingFragment
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.databinding.FragmentCameraJaltezoSdkBinding
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKCameraView

class JalteZoSDKCameraFragment :  PermissionBindingFragment<FragmentCameraJaltezoSdkBinding>(
    FragmentCameraJaltezoSdkBinding::inflate
), JalteZoSDKCameraView {

    // region Public properties
    override val captureEvent: SingleLiveEvent<Bitmap> = SingleLiveEvent()
    override val frameEvent: SingleLiveEvent<CameraFrame> = SingleLiveEvent()
    override val isCameraPermissionGranted = SingleLiveEvent<Boolean>()
    override val isCameraPermissionDenied = SingleLiveEvent<Boolean>()
    override val alreadyHasCameraPermission = SingleLiveEvent<Boolean>()

    //endregion

    //region Private properties

    private var jalteZoCamera: JalteZoCamera? = null

    /**
     * Frames keep arriving from the camera callback either way. They are passed on only while
     * startFrameProcessor has set this to true.
     */
    private var isFrameProcessingEnabled = false

    private var preferredImageResolution: JalteZoSDKPreferredImageResolution = JalteZoSDKPreferredImageResolution.FULL_HD

    //endregion

    //region Private methods

    @SuppressLint("MissingPermission")
    private fun initCamera() {
        // Any failure while creating or starting the camera is logged and leaves jalteZoCamera
        // null, so callers can skip their events.
        try {
            jalteZoCamera = JalteZoCameraFactory.create(requireActivity(), preferredImageResolution)
            // The callback reads the flag on every frame, so turning processing on or off needs no
            // camera restart. postValue lets the callback be called from any thread.
            jalteZoCamera?.setCameraFrameCallback { frame ->
                if (isFrameProcessingEnabled) frameEvent.postValue(frame)
            }
            binding.cameraPreview.start(jalteZoCamera)
        } catch (e: Exception) {
            Log.log("Camera could not be started: ${e.message}")
            jalteZoCamera?.release()
            jalteZoCamera = null
        }
    }


    private fun requestPermissionAndStartPreview() {
        JalteZoPermissions.couldYouGive(this).permissionFor(arrayOf(CAMERA)) {
            if (it.granted.contains(CAMERA)) {
                Log.log("Camera permission granted")
                initCamera()
                // The granted event fires only if initCamera actually produced a camera. A failed
                // start leaves it null and nothing is emitted.
                if (jalteZoCamera != null) isCameraPermissionGranted.value = true
            }
            if (it.denied.contains(CAMERA)) {
                Log.log("Camera permission denied")

                // If the system still allows a rationale, the rationale text is shown. Otherwise,
                // for example after a permanent denial, the denied text is shown.
                val description = if (shouldShowRequestPermissionRationale(CAMERA)) requireContext().getWhiteLabelString(
                    ResourceIds.Strings.cameraPermissionRationaleMessage
                )
                else
                    requireContext().getWhiteLabelString(
                        ResourceIds.Strings.cameraPermissionDeniedMessage
                    )

                requireContext().showInfoDialog(
                    requireContext().getWhiteLabelString(ResourceIds.Strings.cameraPermissionDialogTitle),
                    description
                ) {
                    // The denial event is set from the dialog's callback rather than straight
                    // away, so observers react only after the dialog has done its part.
                    isCameraPermissionDenied.value = true
                }
            }
        }
    }


    /**
     * The same camera instance is stopped and started again, which lets switchCamera apply a new
     * facing to the preview.
     */
    private fun restartCameraPreview() {
        binding.cameraPreview.stop()
        binding.cameraPreview.start(jalteZoCamera)
    }

    // endregion

    // region Public methods

    override fun captureImage() {
        Log.recordMethod()
        // Does nothing when no camera was created. Because the bitmap is posted, observers receive
        // it on the main thread.
        jalteZoCamera?.takePicture { bitmap ->
            captureEvent.postValue(bitmap)
        }
    }

    override fun focusOn(point: PointF) {
        jalteZoCamera?.focusOn(point)
    }

    override fun onDestroyView() {
        binding.cameraPreview.release()
        super.onDestroyView()
    }

    /**
     * A camera is created on every start and released on every stop, so these two calls must stay
     * paired.
     */
    override fun onStart() {
        super.onStart()
        if (hasCameraPermission()) {
            initCamera()
            if (jalteZoCamera != null) alreadyHasCameraPermission.value = true
        } else {
            requestPermissionAndStartPreview()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.cameraPreview.stop()
        jalteZoCamera?.release()
    }

    override fun setPreferredImageResolution(preferredImageResolution: JalteZoSDKPreferredImageResolution) {
        this.preferredImageResolution = preferredImageResolution
    }

    override fun startFrameProcessor() {
        Log.recordMethod()
        isFrameProcessingEnabled = true
    }

    override fun stopFrameProcessor() {
        Log.recordMethod()
        isFrameProcessingEnabled = false
    }

    /**
     * Here this only stops frame processing.
     */
    override fun stopFrameProcessorThenRestartJourney() {
        stopFrameProcessor()
    }

    override fun switchCamera(cameraSide: JalteZoSDKCameraView.CameraSide) {
        Log.recordMethod()
        when (cameraSide) {
            // Maps the side to the android.hardware.Camera facing constants. The preview is then
            // restarted so the change shows.
            JalteZoSDKCameraView.CameraSide.BACK -> jalteZoCamera?.setFacing(Camera.CAMERA_FACING_BACK)
            JalteZoSDKCameraView.CameraSide.FRONT -> jalteZoCamera?.setFacing(Camera.CAMERA_FACING_FRONT)
            else -> {}
        }
        restartCameraPreview()
    }

    // endregion
}
