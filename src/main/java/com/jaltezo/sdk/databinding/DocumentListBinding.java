/*
 * Declares the typed holder for the document list screen. It exposes the image, button,
 * RecyclerView, title text and guideline, along with two bindable values: a click listener for
 * DocumentCategory items and a JourneyViewModel. Getters read the protected fields, while the
 * setters are left to a subclass. As with the other layout holders, instances come from inflate or
 * bind. These resolve the documentList layout id and use the default binding component when none
 * is passed.
 */
package com.jaltezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltezo.common.ui.JalteZoButton;
import com.jaltezo.common.ui.JalteZoTextView;
import com.jaltezo.sdk.data.models.DocumentCategory;
import com.jaltezo.sdk.journey.JourneyViewModel;

import listeners.ItemClickListener;

public abstract class DocumentListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final JalteZoButton button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final JalteZoTextView titleText;

  @NonNull
  public final Guideline guideline;

  /**
   * Listener typed on DocumentCategory, set and read through setDocumentCategories and
   * getDocumentCategories.
   */
  @Bindable
  protected ItemClickListener<DocumentCategory> documentCategories;

  /**
   * Set and read through setViewModel and getViewModel, whose names differ from the field's.
   */
  @Bindable
  protected JourneyViewModel journeyViewModel;

  /**
   * Views arrive in the order image, button, recyclerView, titleText, guideline. A subclass must
   * pass them in that order so each field gets the matching view.
   */
  public DocumentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, JalteZoButton button, RecyclerView recyclerView, JalteZoTextView titleText,
      Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.button = button;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.guideline = guideline;
  }

  public abstract void setDocumentCategories(
      @Nullable ItemClickListener<DocumentCategory> documentCategories);

  @Nullable
  public ItemClickListener<DocumentCategory> getDocumentCategories() {
    return documentCategories;
  }

  public abstract void setViewModel(@Nullable JourneyViewModel journeyViewModel);

  @Nullable
  public JourneyViewModel getViewModel() {
    return journeyViewModel;
  }

  @NonNull
  public static DocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocumentListBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.documentList, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachment, so the returned root view stands alone until
    // the caller adds it.
    return ViewDataBinding.<DocumentListBinding>inflateInternal(inflater, com.jaltezo.sdk.ResourceIds.Layouts.documentList, null, false, component);
  }

  public static DocumentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocumentListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view, looked up with the documentList layout id, to this
    // type.
    return (DocumentListBinding)bind(component, view, com.jaltezo.sdk.ResourceIds.Layouts.documentList);
  }
}
