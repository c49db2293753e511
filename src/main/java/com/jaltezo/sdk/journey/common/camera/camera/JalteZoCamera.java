package com.jaltezo.sdk.journey.common.camera.camera;

import annotations.NonNull;
import annotations.Nullable;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.jaltezo.sdk.data.models.CameraFrame;

import functions.Function1;

import kotlin.Unit;

import org.json.JSONException;

public interface JalteZoCamera {

    /**
     * Returns an JalteZoCamera so calls can be chained; the surface holder may be null, and setup
     * can throw JSONException.
     */
    @NonNull
    JalteZoCamera start(@Nullable SurfaceHolder surfaceHolder) throws JSONException;

    void stop();

    void setPreviewSize(@Nullable Size value);

    @Nullable Size getPreviewSize();

    /**
     * Takes an int facing value; the constants CAMERA_FACING_BACK and CAMERA_FACING_FRONT are
     * given for it.
     */
    void setFacing(int value);

    void focusOn(@NonNull PointF point);

    /**
     * The bitmap arrives through the callback rather than as a return value.
     */
    void takePicture(@NonNull Function1<? super Bitmap, Unit> pictureTakenCallback);

    void release();

    void setCameraFrameCallback(@NonNull Function1<? super CameraFrame, Unit> value);
}
