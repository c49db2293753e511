/*
 * Declares the bound state and entry points for the field_item layout: four bindable values (a
 * text, a click listener, a count and a maximum count) whose setters a subclass supplies, and
 * static factories that inflate the layout or wrap an existing view. Each inflate and bind
 * overload without a component passes DataBindingUtil's default component on to a deprecated
 * overload. That overload calls ViewDataBinding's internal inflate or bind with the field_item
 * layout id.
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

public abstract class FieldItemBinding extends ViewDataBinding {
  /**
   * Read by getText; only the subclass setter writes it, and that setter decides whether the view
   * refreshes.
   */
  @Bindable
  protected String text;

  @Bindable
  protected listeners.ItemClickListener item;

  /**
   * Boxed, so null can stand for no count at all.
   */
  @Bindable
  protected Integer count;

  @Bindable
  protected Integer maxCount;

  public FieldItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return text;
  }

  public abstract void setItem(@Nullable listeners.ItemClickListener item);

  @Nullable
  public listeners.ItemClickListener getItem() {
    return item;
  }

  public abstract void setCount(@Nullable Integer count);

  @Nullable
  public Integer getCount() {
    return count;
  }

  public abstract void setMaxCount(@Nullable Integer maxCount);

  @Nullable
  public Integer getMaxCount() {
    return maxCount;
  }

  @NonNull
  public static FieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, LayoutInflater adds the inflated view to root;
    // with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FieldItemBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.field_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FieldItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view, which the caller must add to a
    // parent itself.
    return ViewDataBinding.<FieldItemBinding>inflateInternal(inflater, com.jaltezo.sdk.R.layout.field_item, null, false, component);
  }

  public static FieldItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FieldItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with this layout id and casts the result to this type.
    return (FieldItemBinding)bind(component, view, com.jaltezo.sdk.R.layout.field_item);
  }
}
