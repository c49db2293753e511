/*
 * Binds a layout that has several root views, holds twenty-two ConstraintLayout guidelines and
 * declares no bindable values. The constructor maps the roots into a 22-slot array, hands each
 * slot to the superclass as a typed guideline, clears the guidelines' tags and tags the roots.
 * invalidateAll and hasPendingBindings track a single flag bit, but executeBindings only clears
 * the flags, so a rebind changes no view.
 */
package com.jaltezo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class GuidelinesBindingImpl extends GuidelinesLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * After construction only bit 0x1 is ever set, by invalidateAll; the starting value of -1
     * marks everything pending until then.
     */
    private long mDirtyFlags = -1L;

    public GuidelinesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root in the array and fills 22 slots, one for each guideline.
        this(bindingComponent, roots, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, roots, 22, sIncludes, sViewsWithIds));
    }
    private GuidelinesBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The slot indices are passed in the order of the superclass constructor's parameters, not
        // in index order. Every argument has the same type, so the compiler cannot catch a swap,
        // and reordering either side would assign guidelines to the wrong fields.
        super(bindingComponent, roots[0], 0
            ,(androidx.constraintlayout.widget.Guideline) bindings[20]
            ,(androidx.constraintlayout.widget.Guideline) bindings[19]
            ,(androidx.constraintlayout.widget.Guideline) bindings[14]
            ,(androidx.constraintlayout.widget.Guideline) bindings[17]
            ,(androidx.constraintlayout.widget.Guideline) bindings[16]
            ,(androidx.constraintlayout.widget.Guideline) bindings[9]
            ,(androidx.constraintlayout.widget.Guideline) bindings[13]
            ,(androidx.constraintlayout.widget.Guideline) bindings[18]
            ,(androidx.constraintlayout.widget.Guideline) bindings[8]
            ,(androidx.constraintlayout.widget.Guideline) bindings[7]
            ,(androidx.constraintlayout.widget.Guideline) bindings[5]
            ,(androidx.constraintlayout.widget.Guideline) bindings[3]
            ,(androidx.constraintlayout.widget.Guideline) bindings[1]
            ,(androidx.constraintlayout.widget.Guideline) bindings[0]
            ,(androidx.constraintlayout.widget.Guideline) bindings[2]
            ,(androidx.constraintlayout.widget.Guideline) bindings[4]
            ,(androidx.constraintlayout.widget.Guideline) bindings[6]
            ,(androidx.constraintlayout.widget.Guideline) bindings[21]
            ,(androidx.constraintlayout.widget.Guideline) bindings[10]
            ,(androidx.constraintlayout.widget.Guideline) bindings[12]
            ,(androidx.constraintlayout.widget.Guideline) bindings[11]
            ,(androidx.constraintlayout.widget.Guideline) bindings[15]
            );
        this.guidelineOne.setTag(null);
        this.guidelineTwo.setTag(null);
        this.guidelineThree.setTag(null);
        this.guidelineFour.setTag(null);
        this.guidelineFive.setTag(null);
        this.guidelineSix.setTag(null);
        this.guidelineSeven.setTag(null);
        this.guidelineEight.setTag(null);
        this.guidelineNine.setTag(null);
        this.guidelineTen.setTag(null);
        this.guidelineEleven.setTag(null);
        this.guidelineTwelve.setTag(null);
        this.guidelineThirteen.setTag(null);
        this.guidelineFourteen.setTag(null);
        this.guidelineFifteen.setTag(null);
        this.guidelineSixteen.setTag(null);
        this.guidelineSeventeen.setTag(null);
        this.guidelineEighteen.setTag(null);
        this.guidelineNineteen.setTag(null);
        this.guidelineTwenty.setTag(null);
        this.guidelineTwentyOne.setTag(null);
        this.guidelineTwentyTwo.setTag(null);
        // The array overload ties every root to this binding, not only roots[0], which is the one
        // the superclass received.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings first runs, because invalidateAll leaves 0x1 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass call passes a local field count of 0, so no observable field is
        // registered and there is never a change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to apply, clearing the flags is all that happens, and it lets
            // hasPendingBindings report false.
            mDirtyFlags = 0;
        }
    }
}
