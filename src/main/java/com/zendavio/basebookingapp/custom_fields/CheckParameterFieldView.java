/*
 * A single-checkbox form field whose caption and initial state come from constructor arguments
 * rather than a server custom field. getValue reads the live checkbox when the field is shown and
 * otherwise falls back to the constructor's checked flag, so a shown field needs getValueView to
 * have run first. checkValue returns null in every case.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ParameterFieldType;

import java.util.ArrayList;
import java.util.List;

public class CheckParameterFieldView extends ParameterFieldView {
    private CheckBox.OnCheckedChangeListener onCheckedChangeListener;
    private String text;
    private boolean checked;
    private CheckBox checkBox;

    public CheckParameterFieldView(final AbstractWebserviceActivity c, String label, String text,
            ParameterFieldType type, boolean checked, boolean shown, boolean editable) {
        super(c, label, type, shown, editable, false);
        this.text = text;
        this.checked = checked;
    }

    /**
     * Get the view showing the value as view object
     *
     * @param isLastEditText boolean indicating whether the edit text is the last edit text (for proper keyboard action
     * configuration)
     * @return The view object
     */
    public View getValueView(boolean isLastEditText) {
        this.checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_checkbox_view, null);
        // The listener is attached before setChecked. With checked true, it is called once while
        // the box is being built. A listener set later only reaches boxes built after that.
        this.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        this.checkBox.setText(this.text);
        this.checkBox.setChecked(checked);
        return this.checkBox;
    }

    @Override
    public View getUneditableValueView() {
        // Reuses the editable builder and disables the result. The disabled box replaces checkBox,
        // so getValue reads its state.
        View checkView = this.getValueView(false);
        checkView.setEnabled(false);
        return checkView;
    }

    @Override
    public String checkValue() {
        return null;
    }

    @Override
    public Boolean getValue() {
        // Shown fields report the current widget state; hidden fields report the constructor
        // value.
        return this.isShown() ? this.checkBox.isChecked() : checked;
    }

    @Override
    public List<View> getEditableViews() {
        List<View> list = new ArrayList<View>();
        // A hidden field returns an empty list.
        if (this.isShown()) {
            list.add(this.checkBox);
        }
        return list;
    }

    public CheckBox.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    /**
     * Only checkboxes built after this call receive the listener, because getValueView copies it
     * at creation.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
