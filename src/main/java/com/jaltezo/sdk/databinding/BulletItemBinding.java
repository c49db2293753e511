/*
 * Declares the typed holder for the bullet item layout. It exposes the icon and title views and
 * three bindable values: a document category and two indices. Getters read the protected fields
 * directly, while the setters are left to a subclass that stores the value and schedules a rebind.
 * Instances come from the static inflate overloads or from bind on an existing view. The overloads
 * without a component argument pass the default binding component, and all of them resolve the
 * bulletItem layout id.
 */
package com.jaltezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.common.ui.JalteZoTextView;
import com.jaltezo.sdk.data.models.DocumentCategory;

public abstract class BulletItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final JalteZoTextView title;

  /**
   * Supplies the icon resource and the displayed name. When it is null, the subclass passes 0 and
   * a null name to the views.
   */
  @Bindable
  protected DocumentCategory documentCategory;

  /**
   * Compared against currentIndex during binding; when the comparison holds, the item gets the
   * selected background, stroke and text colours.
   */
  @Bindable
  protected Integer selectedIndex;

  @Bindable
  protected Integer currentIndex;

  public BulletItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, JalteZoTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setDocumentCategory(@Nullable DocumentCategory documentCategory);

  @Nullable
  public DocumentCategory getDocumentCategory() {
    return documentCategory;
  }

  public abstract void setSelectedIndex(@Nullable Integer selectedIndex);

  @Nullable
  public Integer getSelectedIndex() {
    return selectedIndex;
  }

  public abstract void setCurrentIndex(@Nullable Integer currentIndex);

  @Nullable
  public Integer getCurrentIndex() {
    return currentIndex;
  }

  @NonNull
  public static BulletItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BulletItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BulletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BulletItemBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.bulletItem, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BulletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BulletItemBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.bulletItem, null, false, component);
  }

  /**
   * Wraps a view already inflated from the bulletItem layout instead of inflating a new one.
   */
  public static BulletItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BulletItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (BulletItemBinding)bind(component, view, com.jaltezo.sdk.ResourceIds.Layouts.bulletItem);
  }
}
