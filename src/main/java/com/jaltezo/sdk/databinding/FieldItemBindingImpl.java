/*
 * Concrete binding for field_item that holds a LinearLayout root and one text view, and pushes the
 * text value into that label. Setters record what changed as bits in mDirtyFlags under the
 * object's lock and then request a rebind. executeBindings later takes and clears those bits and
 * updates only the affected view. Of the four setters only setText sets a bit, and executeBindings
 * reads only text, so item, count and maxCount are stored but never reach a view here.
 */
package com.jaltezo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltezo.sdk.BR;

public class FieldItemBindingImpl extends FieldItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView label;
    /**
     * Bit 0x2 means text changed and 0x10 means rebind everything; the starting value of -1 sets
     * every bit until invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public FieldItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a two-slot array, with the container at index 0 and the label at index 1, which is
        // how the private constructor reads it.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FieldItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings writes the initial text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Matches the id against the BR constants. A value of the wrong type throws
        // ClassCastException at the cast, and an unknown id returns false with nothing changed.
        if (BR.maxCount == variableId) {
            setMaxCount((java.lang.Integer) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else if (BR.count == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else if (BR.item == variableId) {
            setItem((listeners.ItemClickListener) variable);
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
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized(this) {
            // OR-ing keeps bits that are already pending, so a text change made while a full
            // rebind is pending still leaves 0x10 set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable listeners.ItemClickListener Item) {
        this.item = Item;
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        this.count = Count;
    }
    @Override
    public void setMaxCount(@Nullable Integer MaxCount) {
        this.maxCount = MaxCount;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags inside the lock means a setter that runs during the
            // update sets fresh bits for the next pass rather than losing them.
            mDirtyFlags = 0;
        }
        // After setText alone, dirtyFlags is 0x2, and 0x2 & 0x12 = 0x2, so the label below
        // receives this text.
        java.lang.String text = this.text;
        // text changed (0x2) or full rebind requested (0x10)
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
        }
    }
}
