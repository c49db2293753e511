/*
 * Declares the typed holder for the camera preview layout, which exposes a single
 * JalteZoCameraPreview view and no bindable variables. Instances come from the inflate overloads
 * or from bind on a view already inflated from that layout. These resolve the cameraPreview layout
 * id and pass the default binding component when none is given.
 */
package com.jaltezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.sdk.journey.common.camera.camera.JalteZoCameraPreview;

public abstract class CameraPreviewBinding extends ViewDataBinding {
  @NonNull
  public final JalteZoCameraPreview cameraPreview;

  public CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JalteZoCameraPreview cameraPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreview = cameraPreview;
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root.
    return ViewDataBinding.<CameraPreviewBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.cameraPreview, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CameraPreviewBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.cameraPreview, null, false, component);
  }

  /**
   * Wraps an existing view rather than inflating one; the result is cast to this type.
   */
  public static CameraPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CameraPreviewBinding)bind(component, view, com.jaltezo.sdk.ResourceIds.Layouts.cameraPreview);
  }
}
