/*
 * Declares the binding for the progress layout: one LinearProgressIndicator fixed at construction,
 * a bindable CommonViewModel whose setter a subclass provides, and static inflate and bind
 * factories. The factories fill in DataBindingUtil's default component where none is given, then
 * call ViewDataBinding with the progress layout id.
 */
package com.jaltezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jaltezo.common.CommonViewModel;

public abstract class ProgressBinding extends ViewDataBinding {
  @NonNull
  public final LinearProgressIndicator progress;

  @Bindable
  protected CommonViewModel viewModel;

  /**
   * The indicator arrives already looked up and cast; it is final and never reassigned.
   */
  public ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearProgressIndicator progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  public abstract void setViewModel(@Nullable CommonViewModel viewModel);

  @Nullable
  public CommonViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; with false,
    // root only lends its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgressBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.progress, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view.
    return ViewDataBinding.<ProgressBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.progress, null, false, component);
  }

  public static ProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for view through ViewDataBinding's bind with this layout id, then casts it
    // to this type.
    return (ProgressBinding)bind(component, view, com.jaltezo.sdk.R.layout.progress);
  }
}
