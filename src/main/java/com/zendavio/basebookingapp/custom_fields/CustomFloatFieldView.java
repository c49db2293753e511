package com.zendavio.basebookingapp.custom_fields;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom field view for a float-value-field. A custom field of this type will always have a valueFloat selected.
 *
 */
public class CustomFloatFieldView extends CustomFieldView {
    private EditText editText;
    private Float defaultContents;
    private Float max;
    private Float min;

    /**
     * Creates a CustomFloatFieldView with the given CustomField and CustomFieldValue as content. Tries to read the
     * max and min value from the values in the <code>customField</code>. If any of them is null, it will be replaced
     * with the lowest / highest float value. If the value inside of <code>value</code> is null, it
     * will be replaced with the default value set inside of <code>customField</code> (again: if it is <code>null</code>
     * , the field will be initialized with "0").
     *
     * @see CustomFieldView#createFromCustomField(CustomField, CustomFieldValue,
     * AbstractWebserviceActivity)
     */
    public CustomFloatFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);
        this.max = customField.getMaxFloat();
        if (max == null) {
            // Float.MIN_VALUE is the smallest positive float, so the negated maximum is used as
            // the lower bound to let any negative value pass.
            max = Float.MAX_VALUE;
        }
        this.min = customField.getMinFloat();
        if (min == null) {
            min = -Float.MAX_VALUE;
        }
        // A stored value takes priority over the field's default; setValue turns a null default
        // into 0, so defaultContents is never null after construction.
        if ((value != null) && (value.getValueFloat() != null)) { // if there is a previous value, use it
            setValue(value.getValueFloat());
        } else {
            // otherwise read the default value from the custom field
            setValue(customField.getDefaultContentsFloat());
        }
    }

    /**
     * Checks whether the current value inside of the view is valid. Returns a non-null result, if the value is
     * not a valid float-value or lies outside of the min / max range. Otherwise <code>null</code> is
     * returned, meaning that there is no error.
     *
     * @return an error message, if there is an error. Returns <code>null</code>, if there isn't any error.
     */
    public String checkValue() {
        Float f = getEditTextContents();
        if (f == null) {
            return getCustomField().getErrorMessage();
        } else {
            // A NaN parsed from the text fails both comparisons and is accepted, since neither f >
            // max nor f < min holds for NaN.
            if (f > max || f < min) {
                return getCustomField().getErrorMessage();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the modifiable value view as an editText, where the user can input the float.
     */
    public View getValueView(boolean isLastEditText) {
        // Each call builds a new EditText and replaces the field, so checkValue, getValue and
        // getEditableViews always read the most recently built view.
        editText = new AppCompatAutoCompleteTextView(getContext());
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        if (isLastEditText) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        // defaultContents is never null here because setValue replaces null with 0f.
        editText.setText(defaultContents.toString());
        return editText;
    }

    /**
     * Queries the value from inside of the editText and outputs it.
     */
    public CustomFieldValue getValue() {
        CustomFieldValue result = new CustomFieldValue();
        // Unparseable text is stored as a null valueFloat instead of raising an error, so callers
        // should run checkValue first.
        result.setValueFloat(getEditTextContents());
        return result;
    }

    /**
     * Reads out the contents from the editText. Returns <code>null</code> if the value is no valid float.
     */
    private Float getEditTextContents() {
        Float f = null;
        try {
            // Throws if getValueView has not been called yet, since editText is still null; parse
            // failures are swallowed and return null.
            f = Float.parseFloat(editText.getText().toString());
        } catch (Exception e) {
        }
        return f;
    }

    /**
     * Sets the given value as the internal default contents.
     */
    private void setValue(Float value) {
        this.defaultContents = value;
        // Null becomes 0f, which is why the editable and read-only views can call toString without
        // a check.
        if (defaultContents == null) {
            defaultContents = 0f;
        }
    }

    /**
     * Returns a list with the editText.
     *
     * @see CustomFieldView#getEditableViews()
     */
    public List<View> getEditableViews() {
        List<View> result = new ArrayList<>();
        result.add(editText);
        return result;
    }

    /**
     * Returns a TextView.
     *
     * @see CustomFieldView#getUneditableValueView()
     */
    @Override
    public View getUneditableValueView() {
        TextView result = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_textview_view,
                null);
        result.setText(defaultContents.toString());
        return result;
    }
}
