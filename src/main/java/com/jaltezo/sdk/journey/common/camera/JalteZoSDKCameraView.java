/*
 * Declares a camera view contract in two directions. Permission state, frames and captured bitmaps
 * are exposed as SingleLiveEvent streams. Callers drive the view by setting the preferred
 * resolution, starting or stopping the frame processor, switching camera side, focusing on a point
 * and capturing an image.
 */
package com.jaltezo.sdk.journey.common.camera;

import annotations.NonNull;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution;
import com.jaltezo.common.events.SingleLiveEvent;
import com.jaltezo.sdk.data.models.CameraFrame;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface JalteZoSDKCameraView {

    @NonNull
    SingleLiveEvent<Boolean> isCameraPermissionGranted();

    @NonNull
    SingleLiveEvent<Boolean> isCameraPermissionDenied();

    @NonNull
    SingleLiveEvent<CameraFrame> getFrameEvent();

    @NonNull
    SingleLiveEvent<Boolean> getAlreadyHasCameraPermission();

    @NonNull
    SingleLiveEvent<Bitmap> getCaptureEvent();

    void setPreferredImageResolution(@NonNull JalteZoSDKPreferredImageResolution preferredImageResolution);

    void startFrameProcessor();

    void stopFrameProcessor();

    void stopFrameProcessorThenRestartJourney();


    void switchCamera(@NonNull CameraSide cameraSide);

    void focusOn(@NonNull PointF point);

    void captureImage();

    /**
     * The side argument taken by switchCamera, with its constants cached once in an EnumEntries
     * list.
     */
    enum CameraSide {
        BACK,
        FRONT;

        private static final EnumEntries<CameraSide> entries = EnumEntriesKt.enumEntries(values());

        @NonNull
        public static EnumEntries<CameraSide> getEntries() {
            return entries;
        }
    }

}
