/*
 * Binds the loading layout to four LiveData fields of LoadingViewModel: details text size, font
 * family, loading flag and loading message. They use bits 1, 2, 4 and 8 of mDirtyFlags; bit 16
 * marks a new view model and bit 32 a full invalidation. Change callbacks and setters set bits
 * under the object lock. executeBindings snapshots and clears the bits, re-reads only the affected
 * LiveData, re-registers its observers, and writes the values to the root's visibility and to the
 * message text view.
 */
package com.jaltezo.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltezo.common.BR;
import com.jaltezo.common.LoadingViewModel;
import com.jaltezo.common.R;
import com.jaltezo.common.ui.JalteZoTextView;
import com.jaltezo.common.ui.loader.AVLoadingIndicatorView;

public class LoadingBindingImpl extends LoadingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit set of pending updates, read and written only inside synchronized blocks so callbacks
     * and executeBindings do not lose bits.
     */
    private long mDirtyFlags;
    @NonNull
    private final JalteZoTextView mboundView1;

    public LoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 3 views into an array indexed by slot: 0 root, 1
        // message text, 2 loader.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.loader, 2);
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 local fields match the four LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 4, (RelativeLayout) bindings[0], (AVLoadingIndicatorView) bindings[2]);
        // -1 sets every bit; invalidateAll right after replaces it with 32, which every mask in
        // executeBindings includes, so the first pass still refreshes all views.
        this.mDirtyFlags = -1L;
        // Clears the binding tags the layout placed on the bound views once they are mapped.
        this.blurRootView.setTag(null);
        JalteZoTextView jalteZoTextView = (JalteZoTextView) bindings[1];
        this.mboundView1 = jalteZoTextView;
        jalteZoTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots given to updateLiveDataRegistration in executeBindings: 0
        // size, 1 font, 2 loading, 3 message.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDetailsTextSize((MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelFontFamily((MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelIsLoading((MutableLiveData) object, fieldId);
            case 3:
                return onChangeViewModelLoadingMessage((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelDetailsTextSize(MutableLiveData<String> viewModelDetailsTextSize, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty, and returning true lets the
        // base class schedule a rebind; the other three callbacks follow the same pattern with
        // bits 2, 4 and 8.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFontFamily(MutableLiveData<String> viewModelFontFamily, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> viewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoadingMessage(MutableLiveData<String> viewModelLoadingMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        String viewModelDetailsTextSizeGetValue = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LoadingViewModel viewModel = this.mViewModel;
        String viewModelLoadingMessageGetValue = null;
        int viewModelIsLoadingBoxingBoolean = 0;
        String viewModelFontFamilyGetValue = null;
        // 63 covers bits 1 through 32; each inner mask is one field bit plus 16 and 32, e.g. 49 =
        // 1 + 16 + 32, so a new model or full invalidation re-reads every field.
        if ((63 & dirtyFlags) != 0) {
            if ((dirtyFlags & 49) != 0) {
                LiveData<String> viewModelDetailsTextSize = viewModel != null ? viewModel.getDetailsTextSize() : null;
                // Re-registering moves the observer from the previous LiveData to the current one,
                // or drops it when the view model or its LiveData is null.
                updateLiveDataRegistration(0, viewModelDetailsTextSize);
                if (viewModelDetailsTextSize != null) {
                    viewModelDetailsTextSizeGetValue = viewModelDetailsTextSize.getValue();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                LiveData<String> viewModelFontFamily = viewModel != null ? viewModel.getFontFamily() : null;
                updateLiveDataRegistration(1, viewModelFontFamily);
                if (viewModelFontFamily != null) {
                    viewModelFontFamilyGetValue = viewModelFontFamily.getValue();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                LiveData<Boolean> viewModelIsLoading = viewModel != null ? viewModel.isLoading() : null;
                updateLiveDataRegistration(2, viewModelIsLoading);
                // safeUnbox turns a null Boolean into false, so a missing value hides the overlay.
                boolean viewModelIsLoadingSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
                dirtyFlags |= viewModelIsLoadingSafeUnbox ? 128L : 64L;
                // 0 is View.VISIBLE and 8 is View.GONE, so the root is shown only while isLoading
                // holds true.
                viewModelIsLoadingBoxingBoolean = viewModelIsLoadingSafeUnbox ? 0 : 8;
            }
            if ((dirtyFlags & 56) != 0) {
                LiveData<String> viewModelLoadingMessage = viewModel != null ? viewModel.getLoadingMessage() : null;
                updateLiveDataRegistration(3, viewModelLoadingMessage);
                if (viewModelLoadingMessage != null) {
                    viewModelLoadingMessageGetValue = viewModelLoadingMessage.getValue();
                }
            }
        }
        // Each write uses the same mask as its read above, so a view is touched only when its
        // value was just fetched.
        if ((dirtyFlags & 52) != 0) {
            this.blurRootView.setVisibility(viewModelIsLoadingBoxingBoolean);
        }
        if ((56 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelLoadingMessageGetValue);
        }
        if ((50 & dirtyFlags) != 0) {
            // The font family and text size go through JalteZoTextView's static adapters rather
            // than standard TextView setters.
            JalteZoTextView.setWlFontFamily(this.mboundView1, viewModelFontFamilyGetValue);
        }
        if ((49 & dirtyFlags) != 0) {
            JalteZoTextView.setWlTextSize(this.mboundView1, viewModelDetailsTextSizeGetValue);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings are pending while any dirty bit remains set, i.e. until executeBindings
            // clears them.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 32 alone is enough because every field mask includes
            // it.
            this.mDirtyFlags = 32L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override // com.jaltezo.common.databinding.LoadingBinding
    public void setViewModel(@Nullable LoadingViewModel ViewModel) {
        // The field is assigned before bit 16 is set, so the next executeBindings reads the new
        // model; notifyPropertyChanged tells observers of the @Bindable viewModel property.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Generic entry point used for the layout's viewModel variable; a value of another type
        // throws ClassCastException, and unknown ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((LoadingViewModel) variable);
            return true;
        }
        return false;
    }
}
