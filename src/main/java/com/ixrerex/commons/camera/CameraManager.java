package com.ixrerex.commons.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.ixrerex.commons.PersistWith;
import com.ixrerex.commons.log.Log;
import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.commons.view.ViewFader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wrapper for Android Camera API
 */
public class CameraManager implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "CameraManager";

    // Device models that only use the auto or macro focus mode
    private static final String[] FALLBACK_AUTO_FOCUS_LIST = {"GT-I9100", "SPH-D710", "SGH-T989", "SCH-I605", "SAMSUNG-SGH-I727", "GT-I9100G",
            "SAMSUNG-SGH-I777", "SPH-D710BST", "GT-I9100P", "GT-I9100T", "SGH-S959G", "SGH-T989D", "SGH-I727R", "GT-I9100M",
            "SPH-D710VMUB", "SAMSUNG-SGH-T989", "SGH-I757M", "SGH-I777", "GT-I9210", "GT-I9105P", "GT-I9105", "GT-I9105I", "GT-I9105G",
            "SAMSUNG-SGH-I717", "SGH-T879", "SGH-I717M", "SGH-I717R", "GT-N7000", "GT-N7005", "DROIDX"};

    protected static final int CAMERA_OPEN_TIMEOUT = 2000;    // Try to open camera for 2 sec.

    protected final Object flashCheckLock = new Object(); //lock used to check flash
    protected final Object cameraAccessLock = new Object();

    protected PreviewProperties previewProperties;
    protected Camera.Size previewSize;
    protected Camera camera;
    protected TextureView textureView;
    protected int cameraId;

    protected byte[] callbackBuffer;
    protected int orientation;
    protected ICameraCallback cameraCallback;

    protected boolean inPreview = false;
    protected boolean pausePreview = false;
    protected boolean frontFacing = false;
    protected boolean flashOn = false;
    protected boolean manualFocusEnabled = false;
    protected boolean focusing = false;
    protected boolean isFaceDetectionRunning = false;
    protected boolean enableFlashOnStartUp = false;

    protected DeviceRotationManager rotationManager;
    protected CameraFlashThread flashCheckThread;
    protected ExecutorService executorService;

    protected Size requestedSize = null;

    /**
     * Constructs a CameraManager
     *
     * @param preview TextureView to render the preview.
     * @param cameraCallback callback implementation to receive callbacks
     * @param rotationManager rotation manager
     * @param frontFacing {@code true} if the camera should use the front facing camera
     * @param enableFlashOnStartUp {@code true} if flash should be enabled on startup
     */
    public CameraManager(final TextureView preview, final ICameraCallback cameraCallback, final DeviceRotationManager rotationManager, boolean frontFacing, boolean enableFlashOnStartUp) {
        this.textureView = preview;
        this.textureView.setSurfaceTextureListener(this);
        this.textureView.setOpaque(false);
        this.textureView.setOnClickListener(this);
        this.textureView.setOnTouchListener(this);

        setCameraFacing(frontFacing);
        this.cameraCallback = cameraCallback;
        this.rotationManager = rotationManager;
        this.enableFlashOnStartUp = enableFlashOnStartUp;

        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Constructs a CameraManager
     *
     * @param preview TextureView to render the preview.
     * @param cameraCallback callback implementation to receive callbacks
     * @param rotationManager rotation manager
     */
    public CameraManager(final TextureView preview, final ICameraCallback cameraCallback, final DeviceRotationManager rotationManager) {
        this(preview, cameraCallback, rotationManager, false, false);
    }

    /**
     * Checks if the device has a front facing camera
     *
     * @param context Context
     * @return {@code true} if the device has a front facing camera
     */
    public static boolean hasFrontFacingCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Gets the number of available cameras on the device
     *
     * @return the number of available cameras
     */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Deprecated
    public static int getFrontCameraId() {
        // Because the loop does not break, this returns the highest front-facing id, or -1 if
        // there is none.
        int cId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cId = i;
            }
        }
        return cId;
    }

    /**
     * Called when a user touches the display
     *
     * @param v     View
     * @param event MotionEvent
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!pausePreview) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestFocus((int) x, (int) y);
                    if (cameraCallback != null) {
                        cameraCallback.onManualRefocus((int) x, (int) y);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // All camera opening and configuration runs on the one executor thread, so init, stop and
        // release never overlap and run in submission order.
        executorService.submit(new InitCameraRunnable(surface, width, height, rotationManager.isScreenPortrait(), rotationManager.getDisplayRotation()));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The surface and its size are read from the view again instead of using the callback
        // arguments.
        executorService.submit(new SurfaceChangedRunnable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight(), rotationManager.isScreenPortrait(), rotationManager.getDisplayRotation()));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stop and release are only queued. Returning true tells TextureView that it may release
        // the SurfaceTexture itself.
        stopPreview(pausePreview);
        destroy();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Resets the focusing state once the auto focus has finished.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
           focusing = false;
        }
    };

    /**
     * Set the internal camera to use front or back camera.
     *
     * @param isFront {@code true} for the front facing camera
     */
    public void setCameraFacing(boolean isFront) {
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, cameraInfo);
            // frontFacing ends up describing the camera last inspected. If no camera matches,
            // cameraId stays at the CAMERA_FACING_BACK constant, not at a real id.
            frontFacing = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing;
            if (isFront && Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                cameraId = id;
                break;
            } else if (!isFront && Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                cameraId = id;
                break;
            }
        }
    }

    /**
     * Shared between threads for checking if flash is currently supported
     *
     * @return Whether the flash is currently supported
     */
    public boolean isFlashSupported() {
        synchronized (cameraAccessLock) {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> flashModes = params.getSupportedFlashModes();
                //as long as there is a flash mode capable of switching on the light we can somehow
                //shine a light
                return flashModes != null && (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || flashModes.contains(
                        Camera.Parameters.FLASH_MODE_ON));
            }
            return false;
        }
    }

    /**
     * @return the orientation of the camera sensor
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @return {@code true} if the camera is set to the front facing camera
     */
    public boolean isFrontFacing() {
        return frontFacing;
    }

    /**
     * @return {@code true} if the flash is enabled
     */
    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * @return {@code true} if the camera is focusing
     */
    public boolean isFocusing() {
        // Only auto and macro modes drive focusing; continuous modes always report false here.
        return manualFocusEnabled && focusing;
    }

    /**
     * @return the preview dimensions
     */
    public String getPreviewSize() {
        // Throws if called before any preview size was chosen. The German locale fixes the digit
        // format.
        return String.format(Locale.GERMAN, "%dx%d", previewSize.width, previewSize.height);
    }

    /**
     * @return {@code true} if multiple cameras are available
     */
    public boolean hasMultipleCameras() {
        return getNumberOfCameras() > 1;
    }

    /**
     * Toggles the flash on and off
     */
    public void toggleFlash() {
        setFlash(!flashOn);
    }

    /**
     * Shows a flash hint animation
     *
     * @param start {@code true} if the animation should be started
     */
    public void requestFlashHint(boolean start) {
        synchronized (flashCheckLock) {
            if (flashCheckThread != null) {
                // The hint pulses only when requested while the flash is off.
                flashCheckThread.pulsate(start && !isFlashOn());
            }
        }
    }

    public void setFlashHint(ViewFader flashCheckView) {
        synchronized (flashCheckLock) {
            // Only one hint thread exists at a time. cancelFlashHint interrupts it and clears the
            // field so that a later setFlashHint can start a new one.
            if (flashCheckThread == null) {
                flashCheckThread = new CameraFlashThread(flashCheckView);
                flashCheckThread.start();
            }
        }
    }

    public void cancelFlashHint() {
        synchronized (flashCheckLock) {
            if (flashCheckThread != null) {
                flashCheckThread.interrupt();
                flashCheckThread = null;
            }
        }
    }


    /**
     * Called if the user clicks on the device display
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        requestFocus();
    }

    /**
     * Requests a manual refocus by doing autoFocus on the middle position
     */
    public void requestFocus() {
        requestFocus(textureView.getWidth() / 2, textureView.getHeight() / 2);
    }

    /**
     * Requests a manual refocus by doing autoFocus on the center of the given coordinates
     *
     * @param focusX x-position within the center of the camera preview
     * @param focusY y-position within the center of the camera preview
     */
    public void requestFocus(int focusX, int focusY) {
        int displayWidth = textureView.getWidth();
        int displayHeight = textureView.getHeight();
        // Maps view coordinates onto the camera's -1000..1000 area space. For example, a touch at
        // x=270 in a 1080-wide view gives p1=0.25 and xPos=-500.
        float p1 = (float) focusX / (float) displayWidth;
        float p2 = (float) focusY / (float) displayHeight;
        int xPos = (int) ((p1 * 2000) - 1000);
        int yPos = (int) ((p2 * 2000) - 1000);
        int TOUCH_SIZE = 50;
        synchronized (cameraAccessLock) {
            // In auto or macro mode a touch starts one autoFocus cycle, and focusing stays true
            // until autoFocusCallback clears it, so repeated touches are ignored meanwhile.
            if (manualFocusEnabled && !focusing && camera != null) {
                focusing = true;
                camera.autoFocus(autoFocusCallback);
            } else if (!manualFocusEnabled && !focusing && camera != null) {
                // The Rect constructor takes left, top, right and bottom; the area spans
                // TOUCH_SIZE on each side of xPos and yPos.
                Rect touchRect = new Rect(
                        xPos - TOUCH_SIZE, yPos - TOUCH_SIZE,
                        xPos + TOUCH_SIZE, yPos + TOUCH_SIZE);
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(touchRect, 1));
                try {
                    // One Parameters object is read, updated and applied with setParameters.
                    Camera.Parameters params = camera.getParameters();
                    if (params.getMaxNumFocusAreas() > 0) {
                        params.setFocusAreas(areas);
                    }
                    if (params.getMaxNumMeteringAreas() > 0) {
                        params.setMeteringAreas(areas);
                    }
                    camera.setParameters(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets a custom Face Detection listener
     *
     * @param faceDetectionListener The face detection listener
     */
    public void setFaceDetectionListener(Camera.FaceDetectionListener faceDetectionListener) {
        if (camera != null) {
            camera.setFaceDetectionListener(faceDetectionListener);
        }
    }

    /**
     * Sets the size for the camera preview
     * This only works if the size is supported by the camera
     *
     * @param size The dimension of the preview
     */
    public void setRequestedSize(Size size) {
        this.requestedSize = size;
    }

    /**
     * @return {@code true} if the face detection is possible
     */
    public boolean isFaceDetectionPossible() {
        return camera != null && camera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    /**
     * Starts the face detection
     */
    synchronized public void startFaceDetection() {
        // The running flag is set before the camera call, so if startFaceDetection throws, the
        // flag stays true until stopFaceDetection.
        try {
            if (!isFaceDetectionRunning) {
                isFaceDetectionRunning = true;
                synchronized (cameraAccessLock) {
                    if (camera != null) {
                        camera.startFaceDetection();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the face detection
     */
    synchronized public void stopFaceDetection() {
        synchronized (cameraAccessLock) {
            if (camera != null) {
                camera.stopFaceDetection();
            }
        }
        isFaceDetectionRunning = false;
    }

    /**
     * Sets the flash state
     *
     * @param on {@code true} if flash should be turned on
     */
    public void setFlash(boolean on) {
        synchronized (cameraAccessLock) {
            if (camera != null && isFlashSupported()) {
                // flashOn changes only when the camera exists and supports flash; otherwise
                // toggleFlash has no effect.
                flashOn = on;
                Camera.Parameters params = camera.getParameters();
                List<String> flashModes = params.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                } else if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(params);
            }
        }
    }

    /**
     * @param imageData the ImageData holder
     */
    public void getImageData(ImageData imageData) {
        imageData.setCameraPosition(isFrontFacing() ? ImageData.CameraPosition.FRONT : ImageData.CameraPosition.BACK);
        imageData.setOrientationMode(rotationManager.getScreenOrientation());
        imageData.setImageSize(previewProperties.preview);
        imageData.setFlashMode(isFlashOn());
    }

    /**
     * Starts the preview if the preview is not running
     */
    public void startPreview() {
        synchronized (cameraAccessLock) {
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (Exception e) {
                }
                int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                if (callbackBuffer == null || callbackBuffer.length != bufferSize) {
                    // An NV21 frame uses 12 bits per pixel, so a 1920x1080 preview needs
                    // 1920*1080*12/8 = 3110400 bytes. The buffer is cleared on release and
                    // reallocated whenever the preview size changes.
                    callbackBuffer = new byte[bufferSize];
                }
                // With setPreviewCallbackWithBuffer, frames are delivered only while a buffer is
                // queued; the callback must hand it back through addCallbackBuffer() to keep
                // receiving frames.
                camera.addCallbackBuffer(callbackBuffer);
                camera.setPreviewCallbackWithBuffer(cameraCallback);
                inPreview = true;
            }
            pausePreview = false;
        }
    }

    /**
     * Adds a buffer for the preview callback
     */
    public void addCallbackBuffer() {
        synchronized (cameraAccessLock) {
            if (camera != null) {
                if (callbackBuffer != null) {
                    camera.addCallbackBuffer(callbackBuffer);
                }
            }
        }
    }

    /**
     * Stops the preview if it is running
     */
    public void stopPreview(boolean pause) {
        // The stop runs on the single camera thread, after any queued init. pausePreview is set at
        // once on the calling thread, so isPreviewRunning reflects the request before the camera
        // has actually stopped.
        executorService.submit(new StopCameraPreviewRunnable());
        pausePreview = pause;
    }

    /**
     * @return {@code true} if the preview is running
     */
    public boolean isPreviewRunning() {
        // This reports the pause flag, not inPreview, so it can read true before the camera has
        // started.
        return !pausePreview;
    }

    /**
     * Destroys/releases the camera
     */
    public void destroy() {
        executorService.submit(new ReleaseCameraRunnable());
        cancelFlashHint();
    }

    /**
     * Changes the camera of the device
     */
    public void changeCamera() {
        try {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount > 0) {
                // Steps through camera ids cyclically. Stop, release and re-init are queued in
                // that order on the single-thread executor, so the new camera opens only after the
                // old one is released.
                cameraId++;
                if (cameraId >= cameraCount) {
                    cameraId = 0;
                }
                stopPreview(false);
                destroy();
                executorService.submit(new InitCameraRunnable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight(), rotationManager.isScreenPortrait(), rotationManager.getDisplayRotation()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Re-initialize the camera
     */
    public void reinitCamera() {
        executorService.submit(new SurfaceChangedRunnable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight(), rotationManager.isScreenPortrait(), rotationManager.getDisplayRotation()));
    }

    /**
     * Releases the camera
     */
    public class ReleaseCameraRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (cameraAccessLock) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                if (callbackBuffer != null) {
                    callbackBuffer = null;
                }
            }
        }
    }

    /**
     * Stops the preview
     */
    public class StopCameraPreviewRunnable implements Runnable {
        @Override
        public void run() {
            // The flash is switched off before the preview stops, so the torch is not left lit
            // while paused or after release.
            setFlash(false);

            synchronized (cameraAccessLock) {
                if (inPreview && camera != null) {
                    camera.stopPreview();
                }
            }
            // This is cleared outside the lock, so it can also be cleared when no camera was
            // running.
            inPreview = false;
        }
    }

    /**
     * Starts the camera preview
     */
    public class InitCameraRunnable implements Runnable {
        SurfaceTexture surface;
        int width;
        int height;
        boolean isPortrait;
        int displayRotation;

        public InitCameraRunnable(SurfaceTexture surface, int width, int height, boolean isPortrait, int displayRotation) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            this.isPortrait = isPortrait;
            this.displayRotation = displayRotation;
        }

        @Override
        public void run() {
            synchronized (cameraAccessLock) {
                // Open, configure and start happen under one lock, so other threads never see a
                // camera that is open but not yet configured.
                initCamera();
                initPreview(surface, width, height, isPortrait, displayRotation);
                if (!pausePreview) {
                    startPreview();
                }
            }
        }
    }

    public class SurfaceChangedRunnable implements Runnable {
        SurfaceTexture surface;
        int width;
        int height;
        boolean isPortrait;
        int displayRotation;

        public SurfaceChangedRunnable(SurfaceTexture surface, int width, int height, boolean isPortrait, int displayRotation) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            this.isPortrait = isPortrait;
            this.displayRotation = displayRotation;
        }

        @Override
        public void run() {
            synchronized (cameraAccessLock) {
                if (camera != null) {
                    if (cameraCallback != null) {
                        cameraCallback.onStopPreview();
                    }
                    // If preview surface changed, retake a new one.
                    camera.stopPreview();
                    initPreview(surface, width, height, isPortrait, displayRotation);
                    if (!pausePreview) {
                        startPreview();
                    }
                }
            }
        }
    }

    /**
     * Returns a camera object if the device has min one camera
     */
    private Camera getCameraWithId(int cameraId) {
        int numberOfCameras = getNumberOfCameras();
        // With zero cameras the id falls back to 0, but getCameraInfo and open are still called
        // with it, so those calls report the failure.
        if (numberOfCameras <= 0) {
            cameraId = 0;   //no camera available
        }
        if (cameraId >= numberOfCameras) {
            cameraId = 0;  //if cameraId > real existing cameras then take first camera that exists
        }
        // The field is overwritten with the clamped id, so a later changeCamera steps on from the
        // camera actually opened.
        this.cameraId = cameraId;
        //set front facing by the selected camera id
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        frontFacing = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing;
        orientation = cameraInfo.orientation;
        Camera cam = null;
        long start = System.currentTimeMillis();
        Throwable throwable = null;
        // Keeps calling Camera.open for up to CAMERA_OPEN_TIMEOUT ms, with no pause between tries,
        // because the camera may still be held by a release that has not finished; a null result
        // reports the last failure to the callback.
        while (cam == null && (System.currentTimeMillis() - start) <= CAMERA_OPEN_TIMEOUT) {
            cam = null;
            try {
                cam = Camera.open(cameraId);
            } catch (Throwable t) {
                throwable = t;
            }
        }
        // A null result with no throwable means the loop never ran a try. That case is not
        // reported and the caller gets null.
        if (cam == null && throwable != null) {
            cameraCallback.onCameraError(throwable);
        }
        return cam;
    }

    /**
     * Get the biggest Size possible from Camera.Parameters.getSupportedPreviewSizes().
     *
     * @return the optimal preview size
     */
    private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        // Keeps the last size that is at least as large as the current best in both dimensions. A
        // size larger in only one dimension never replaces it, so the result depends on list
        // order.
        Camera.Size best = parameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width >= best.width && size.height >= best.height) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Get the requested Size if available.
     *
     * @return the optimal preview size
     */
    private Camera.Size getRequestedPreviewSize(Camera.Parameters parameters) {
        Camera.Size best = parameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Keeps the last supported size that covers the requested size in both dimensions, not
            // the closest one. If none covers it, the first listed size is used.
            if (size.width >= requestedSize.width && size.height >= requestedSize.height) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Initializing Camera
     */
    private void initCamera() {
        synchronized (cameraAccessLock) {
            camera = getCameraWithId(cameraId);
        }
        // Runs outside the lock, and each check takes cameraAccessLock again. onCameraAvailable is
        // posted to the UI thread only when a camera was opened.
        final boolean flashSupported = isFlashSupported();
        if (flashSupported && enableFlashOnStartUp) {
            setFlash(true);
        }

        if (cameraCallback != null && camera != null) {
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    cameraCallback.onCameraAvailable(flashSupported);
                }
            });
        }
    }

    /**
     * Initializing camera preview
     */
    private void initPreview(final SurfaceTexture surface, final int width, final int height, final boolean isPortrait, final int displayRotation) {
        synchronized (cameraAccessLock) {
            if (camera == null) {
                return;
            }
            try {
                camera.setPreviewTexture(surface);
            } catch (Throwable t) {
                Log.e(TAG, "Exception in setPreviewTexture()", t);
            }
        }
        // camera is read outside the lock here; this relies on all init work running on the
        // executor thread.
        Camera.Parameters parameters = camera.getParameters();
        // Listed models never get a continuous focus mode, so they fall back to auto or macro with
        // tap-to-focus.
        final boolean fallbackAutoFocus = Arrays.asList(FALLBACK_AUTO_FOCUS_LIST).contains(Build.MODEL);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            //models in the fallback list skip the continuous focus modes
            if (!fallbackAutoFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                manualFocusEnabled = false;
            } else if (!fallbackAutoFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                manualFocusEnabled = false;
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                manualFocusEnabled = true;
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                manualFocusEnabled = true;
            }
        }
        previewSize = this.requestedSize == null ? getBestPreviewSize(parameters) : getRequestedPreviewSize(parameters);
        previewProperties = new PreviewProperties();

        float pRatio;
        float sRatio;
        int scaledWidth = 0;
        int scaledHeight = 0;
        float matrixScaleFactorX = 1f;
        float matrixScaleFactorY = 1f;
        try {
            parameters.set("metering", "center");
        } catch (Exception e) {
        }

        // sRatio is always 1 or more (long side over short side), so it can be compared with
        // pRatio, which is sensor width over height.
        if (width > height) {
            sRatio = (float) width / (float) height;
        } else {
            sRatio = (float) height / (float) width;
        }

        if (this.previewSize != null) {
            pRatio = (float) this.previewSize.width / (float) this.previewSize.height;
            if (isPortrait) {
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
                // In portrait the sensor frame is rotated, so the reported preview size swaps
                // width and height.
                previewProperties.preview = new Size(this.previewSize.height, this.previewSize.width);
                if (pRatio >= sRatio) {
                    scaledWidth = width;
                    // Fills the view width and stretches the height to the preview's aspect ratio.
                    // For example, a 1080x1920 view with a 1920x1080 preview gives pRatio 1.78,
                    // which is at least sRatio 1.78, so scaledHeight = 1080*1.78 = 1920 and the Y
                    // scale is 1.
                    scaledHeight = (int) (width * ((float) this.previewSize.width / (float) this.previewSize.height));
                    matrixScaleFactorX = 1;
                    matrixScaleFactorY = (float) scaledHeight / height;
                } else if (pRatio < sRatio) {
                    scaledWidth = (int) (height / ((float) this.previewSize.width / (float) this.previewSize.height));
                    scaledHeight = height;
                    matrixScaleFactorX = (float) scaledWidth / width;
                    matrixScaleFactorY = 1;
                }
            } else {
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
                previewProperties.preview = new Size(this.previewSize.width, this.previewSize.height);
                if (pRatio <= sRatio) {
                    scaledWidth = width;
                    // In landscape the view width is kept and the height is derived. For example,
                    // a 1920x1080 view with a 1280x960 preview has pRatio 1.33, which is at most
                    // 1.78, so scaledHeight = 1440 and the Y scale is 1.33; the overflow is
                    // cropped around the centre.
                    scaledHeight = (int) (width / ((float) this.previewSize.width / (float) this.previewSize.height));
                    matrixScaleFactorX = 1;
                    matrixScaleFactorY = (float) scaledHeight / height;
                } else if (pRatio > sRatio) {
                    scaledWidth = (int) ((float) this.previewSize.width / (float) this.previewSize.height * height);
                    scaledHeight = height;
                    matrixScaleFactorX = (float) scaledWidth / width;
                    matrixScaleFactorY = 1;
                }
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            int degrees = 0;
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the rotation is added and then inverted. For
                // example, sensor 270 with display 90 gives 0 and then 0, while a back camera at
                // 90 with display 90 gives 0.
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
            // Parameters, including preview size and focus mode, are applied only when a preview
            // size was found.
            camera.setParameters(parameters);
            previewProperties.orientation = result;
        }

        previewProperties.scaledPreview = new Size(scaledWidth, scaledHeight);
        previewProperties.surface = new Size(width, height);
        previewProperties.frontFacing = frontFacing;
        // Fields are filled even when previewSize is null; scaledPreview is then 0x0.
        previewProperties.previewFormat = parameters.getPreviewFormat();

        if (cameraCallback != null) {
            cameraCallback.onPreviewAvailable(previewProperties);
        }
        //scale to correct ratio
        final Matrix matrix = new Matrix();
        // Scales about the view centre so the preview keeps its aspect ratio while filling the
        // view, and the overflow is cropped equally on both sides. The transform is posted because
        // setTransform must run on the UI thread.
        matrix.setScale(matrixScaleFactorX, matrixScaleFactorY, width / 2f, height / 2f);
        textureView.post(new Runnable() {
            @Override
            public void run() {
                textureView.setTransform(matrix);
            }
        });
    }

    /**
     * Container class for preview properties.
     */
    @PersistWith("PreviewProperties")
    public static class PreviewProperties implements java.io.Serializable {

        private static final long serialVersionUID = 2336255597278613463L;
        // Size of the scaled preview view
        public Size scaledPreview;
        // Size of the preview surface
        public Size surface;
        // Size of the actual camera preview
        public Size preview;
        // Whether the front facing camera is used
        public boolean frontFacing;
        // Display orientation of the camera
        public int orientation;
        // preview format, NV21 by default
        public int previewFormat = ImageFormat.NV21;

        /**
         * Copies this object including all properties
         *
         * @return a copy of this object
         */
        public PreviewProperties copy() {
            PreviewProperties copy = new PreviewProperties();
            // Throws if any size field is still null. previewFormat is not copied, so the copy
            // falls back to NV21.
            copy.scaledPreview = scaledPreview.copy();
            copy.surface = surface.copy();
            copy.preview = preview.copy();
            copy.frontFacing = frontFacing;
            copy.orientation = orientation;
            return copy;
        }

        /**
         * Calculates the scale factor between preview and actual preview size.
         *
         * @return scale factor
         */
        public float getScaleFactor() {
            // Ratio of the on-screen width to the camera frame width, used to map frame
            // coordinates onto the view.
            return (float) this.scaledPreview.width / (float) this.preview.width;
        }

        /**
         * The bytes per pixel depending on the set preview format from the camera
         *
         * @return number of bytes per pixel
         */
        public float getBytesPerPixel() {
            PixelFormat pf = new PixelFormat();
            PixelFormat.getPixelFormatInfo(previewFormat, pf);
            // NV21 reports 12 bits per pixel, which gives 1.5 bytes per pixel.
            return pf.bitsPerPixel / 8f;
        }
    }

    /**
     * Size class
     */
    public static class Size implements java.io.Serializable {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size copy() {
            return new Size(width, height);
        }
    }
}
