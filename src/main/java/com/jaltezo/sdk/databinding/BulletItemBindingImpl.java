/*
 * Keeps the bullet item's views in step with its three variables by recording changes in a bit
 * mask and applying only the affected bindings. Each setter stores its value, sets its bit under
 * the object lock and requests a rebind. executeBindings later takes and clears the mask, then
 * runs the blocks whose masks intersect it. Bit 0x8 marks a full refresh and every block's mask
 * includes it, so invalidateAll reapplies the constant font, size and colour resources as well as
 * the variable-driven values.
 */
package com.jaltezo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltezo.common.CommonResources;
import com.jaltezo.sdk.BindingVariables;

import bindingadapters.BindingAdapters;
import bindingadapters.BulletTextBindingAdapter;
import bindingadapters.ImageBindingAdapter;

public class BulletItemBindingImpl extends BulletItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty bits: 0x1 documentCategory, 0x2 selectedIndex, 0x4 currentIndex, 0x8 constant bindings
    private long mDirtyFlags = -1L;

    public BulletItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of three views, and the slot order used below (root, icon,
        // title) must match it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BulletItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.jaltezo.common.ui.JalteZoTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views' tags are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views show the constant resources and any values
        // set before that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the full-refresh bit is enough: 0x8 & 0xe, 0x8 & 0x9 and 0x8 & 0x8
                // are all non-zero, so every block in executeBindings runs.
                mDirtyFlags = 0x8L;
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
        // Dispatches on the variable id. An unknown id leaves everything unchanged and returns
        // false, and a value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (BindingVariables.documentCategory == variableId) {
            setDocumentCategory((com.jaltezo.sdk.data.models.DocumentCategory) variable);
        }
        else if (BindingVariables.selectedIndex == variableId) {
            setSelectedIndex((java.lang.Integer) variable);
        }
        else if (BindingVariables.currentIndex == variableId) {
            setCurrentIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDocumentCategory(@Nullable com.jaltezo.sdk.data.models.DocumentCategory DocumentCategory) {
        // The field is written before the flag is set so the next binding pass reads the new
        // category.
        this.documentCategory = DocumentCategory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding, separately from scheduling the view update
        // below.
        notifyPropertyChanged(BindingVariables.documentCategory);
        super.requestRebind();
    }
    @Override
    public void setSelectedIndex(@Nullable java.lang.Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        synchronized(this) {
            // Bit 0x2 wakes only the colour blocks, not the icon and name blocks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.selectedIndex);
        super.requestRebind();
    }
    @Override
    public void setCurrentIndex(@Nullable java.lang.Integer currentIndex) {
        this.currentIndex = currentIndex;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.currentIndex);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A setter called during this pass
            // therefore sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every block in this pass uses the same values.
        com.jaltezo.sdk.data.models.DocumentCategory documentCategory = this.documentCategory;
        java.lang.Integer selectedIndex = this.selectedIndex;
        java.lang.Integer currentIndex = this.currentIndex;

        int javaLangStringResSelectedIdBulletSelectedStrokeDarkColor = 0;
        int javaLangStringResSelectedIdBulletBackgroundColorLight = 0;
        int javaLangStringResSelectedIdBulletSelectedTextDarkColor = 0;
        int javaLangStringResSelectedIdBulletSelectedBackgroundLightColor = 0;
        int javaLangStringResSelectedIdBulletBackgroundColorDark = 0;
        int javaLangStringResSelectedIdBulletSelectedStrokeLightColor = 0;
        boolean booleanSelectedIndexCurrentIndex = false;
        int javaLangStringResSelectedIdBulletSelectedBackgroundDarkColor = 0;
        int javaLangStringResSelectedIdBulletSelectedTextLightColor = 0;
        int javaLangStringDocumentImageId = 0;
        int javaLangStringResSelectedIdBulletsTextSizePercent = 0;
        java.lang.String javaLangStringDocumentDocumentName = null;
        int javaLangStringResSelectedIdDetailFontNameAndroid = 0;

        // Mask 0xe is 0x2 | 0x4 | 0x8: a change to either index, or a full refresh. For example,
        // after setSelectedIndex alone the mask is 0x2, so this block and the second colour block
        // run, while the 0x9 and 0x8 blocks are skipped.
        if ((dirtyFlags & 0xeL) != 0) {

                    // read CommonResources.string.bullet_selected_stroke_dark_color
                    javaLangStringResSelectedIdBulletSelectedStrokeDarkColor = CommonResources.string.bullet_selected_stroke_dark_color;
                    // read CommonResources.string.bullet_background_color_light
                    javaLangStringResSelectedIdBulletBackgroundColorLight = CommonResources.string.bullet_background_color_light;
                    // read CommonResources.string.bullet_selected_text_dark_color
                    javaLangStringResSelectedIdBulletSelectedTextDarkColor = CommonResources.string.bullet_selected_text_dark_color;
                    // read CommonResources.string.bullet_selected_background_light_color
                    javaLangStringResSelectedIdBulletSelectedBackgroundLightColor = CommonResources.string.bullet_selected_background_light_color;
                    // read CommonResources.string.bullet_background_color_dark
                    javaLangStringResSelectedIdBulletBackgroundColorDark = CommonResources.string.bullet_background_color_dark;
                    // read CommonResources.string.bullet_selected_stroke_light_color
                    javaLangStringResSelectedIdBulletSelectedStrokeLightColor = CommonResources.string.bullet_selected_stroke_light_color;

            // read selectedIndex == currentIndex
            booleanSelectedIndexCurrentIndex = (selectedIndex) == (currentIndex);
                    // read CommonResources.string.bullet_selected_background_dark_color
                    javaLangStringResSelectedIdBulletSelectedBackgroundDarkColor = CommonResources.string.bullet_selected_background_dark_color;
                    // read CommonResources.string.bullet_selected_text_light_color
                    javaLangStringResSelectedIdBulletSelectedTextLightColor = CommonResources.string.bullet_selected_text_light_color;
        }
        // Mask 0x9 covers a category change or a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null category the image id stays 0 and the name stays null, and those
                // defaults are still handed to the adapters below.
                if (documentCategory != null) {
                    // read documentCategory.documentImageId
                    javaLangStringDocumentImageId = documentCategory.getDocumentImageId();
                    // read documentCategory.documentName
                    javaLangStringDocumentDocumentName = documentCategory.getDocumentName();
                }
        }
        // Only a full refresh rereads the font name and text size resources, since no variable
        // feeds them.
        if ((dirtyFlags & 0x8L) != 0) {

                    // read CommonResources.string.bullets_text_size_percent
                    javaLangStringResSelectedIdBulletsTextSizePercent = CommonResources.string.bullets_text_size_percent;
                    // read CommonResources.string.detail_font_name_android
                    javaLangStringResSelectedIdDetailFontNameAndroid = CommonResources.string.detail_font_name_android;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The root's background is chosen from the light, dark, selected and stroke colour ids
            // using the selection flag computed above.
            BindingAdapters.setBulletBackground(this.mboundView0, booleanSelectedIndexCurrentIndex, javaLangStringResSelectedIdBulletBackgroundColorLight, javaLangStringResSelectedIdBulletBackgroundColorDark, javaLangStringResSelectedIdBulletSelectedBackgroundLightColor, javaLangStringResSelectedIdBulletSelectedStrokeLightColor, javaLangStringResSelectedIdBulletSelectedBackgroundDarkColor, javaLangStringResSelectedIdBulletSelectedStrokeDarkColor);
            // The title's text colour follows the same selection flag as the background, so both
            // change together.
            BulletTextBindingAdapter.setBulletTextColor(this.title, true, null, null, booleanSelectedIndexCurrentIndex, javaLangStringResSelectedIdBulletSelectedTextLightColor, javaLangStringResSelectedIdBulletSelectedTextDarkColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The icon and title text are updated together from the category values read above.
            ImageBindingAdapter.setImageResource(this.icon, javaLangStringDocumentImageId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, javaLangStringDocumentDocumentName);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Font family and text size come from resource ids and are applied only on a full
            // refresh.
            com.jaltezo.common.ui.JalteZoTextView.setWlFontFamily(this.title, javaLangStringResSelectedIdDetailFontNameAndroid);
            com.jaltezo.common.ui.JalteZoTextView.setWlTextSize(this.title, javaLangStringResSelectedIdBulletsTextSizePercent);
        }
    }
}
