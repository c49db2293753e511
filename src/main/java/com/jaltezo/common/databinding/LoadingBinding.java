/*
 * Declares the typed data-binding contract for R.layout.loading: a root RelativeLayout, an
 * AVLoadingIndicatorView and a LoadingViewModel variable. Every static bind and inflate helper
 * passes that layout id to ViewDataBinding, which builds the concrete binding, and the result is
 * cast to this type. The overloads without a component argument fill in DataBindingUtil's default
 * component. The concrete binding implements setViewModel, which stores the view model and
 * schedules a rebind so the views pick up its LiveData values.
 */
package com.jaltezo.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.common.LoadingViewModel;
import com.jaltezo.common.R;
import com.jaltezo.common.ui.loader.AVLoadingIndicatorView;

public abstract class LoadingBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout blurRootView;
    @NonNull
    public final AVLoadingIndicatorView loader;
    @Bindable
    protected LoadingViewModel mViewModel;

    /**
     * Receives views the subclass has already located; _localFieldCount tells the base class how
     * many observable fields it tracks for change callbacks.
     */
    public LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout blurRootView, AVLoadingIndicatorView loader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurRootView = blurRootView;
        this.loader = loader;
    }

    /**
     * Attaches to a view already inflated from the loading layout, using the default binding
     * component.
     */
    public static LoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public LoadingViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implementations must store the model in mViewModel and request a rebind so the views reflect
     * it.
     */
    public abstract void setViewModel(@Nullable LoadingViewModel viewModel);

    @Deprecated
    public static LoadingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (LoadingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.loading);
    }

    @Deprecated
    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.loading, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the layout is inflated unattached and
        // without parent layout parameters.
        return (LoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.loading, null, false, bindingComponent);
    }
}
