/*
 * Concrete binding for the progress layout: a ConstraintLayout root plus the progress indicator,
 * which is located by its id. Setting the view model only stores it, and executeBindings only
 * clears the dirty flags, so no view is updated from the model here.
 */
package com.jaltezo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltezo.sdk.BR;

public class ProgressBindingImpl extends ProgressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id.progress to slot 1 so that mapBindings places the indicator there by id; slot
        // 0 holds the root container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jaltezo.sdk.R.id.progress, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    /**
     * After construction only 0x2 is set, by invalidateAll; the starting value of -1 keeps
     * bindings pending until then.
     */
    private long mDirtyFlags = -1L;

    public ProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            ,(com.google.android.material.progressindicator.LinearProgressIndicator) bindings[1]
            );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value that is not a CommonViewModel throws ClassCastException at the cast; any other
        // id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.jaltezo.common.CommonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.jaltezo.common.CommonViewModel ViewModel) {
        // Stores the model without setting a flag or requesting a rebind.
        this.viewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
