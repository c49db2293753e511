/*
 * Declares the views and the bindable view model for the intro layout: ten view references fixed
 * at construction, a view model whose setter a subclass supplies, and static factories that
 * inflate the layout or wrap an existing view. The overloads without a component pass
 * DataBindingUtil's default component to deprecated overloads. Those call ViewDataBinding's
 * internal inflate or bind with the intro layout id.
 */
package com.jaltezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.common.ui.JalteZoButton;
import com.jaltezo.common.ui.JalteZoCheckbox;
import com.jaltezo.common.ui.JalteZoTextView;
import com.jaltezo.sdk.intro.IntroViewModel;

public abstract class IntroBinding extends ViewDataBinding {
  @NonNull
  public final JalteZoButton primaryButton;

  @NonNull
  public final JalteZoCheckbox checkbox;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final JalteZoTextView titleText;

  @NonNull
  public final JalteZoTextView subtitleText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final JalteZoButton secondaryButton;

  /**
   * Read by getViewModel; only the subclass setter assigns it, and whether a rebind follows
   * depends on that setter.
   */
  @Bindable
  protected IntroViewModel viewModel;

  /**
   * Takes each view already looked up and cast by the caller; the fields are final, so a binding's
   * views cannot be swapped after construction.
   */
  public IntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JalteZoButton primaryButton, JalteZoCheckbox checkbox, ConstraintLayout root,
      JalteZoTextView titleText, JalteZoTextView subtitleText, Guideline guideline,
      ImageView logoImage, ImageView iconImage, FrameLayout container, JalteZoButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.checkbox = checkbox;
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.guideline = guideline;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.container = container;
    this.secondaryButton = secondaryButton;
  }

  public abstract void setViewModel(@Nullable IntroViewModel viewModel);

  @Nullable
  public IntroViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters and
    // the view is left unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IntroBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.intro, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters apply and the caller must attach the
    // view.
    return ViewDataBinding.<IntroBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.intro, null, false, component);
  }

  public static IntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts ViewDataBinding's binding for this layout id to IntroBinding.
    return (IntroBinding)bind(component, view, com.jaltezo.sdk.R.layout.intro);
  }
}
