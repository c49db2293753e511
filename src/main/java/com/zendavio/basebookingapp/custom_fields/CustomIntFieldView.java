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
 * Custom field view for a int-value-field. A custom field of this type will always have a valueInt selected.
 *
 */
public class CustomIntFieldView extends CustomFieldView {
    private EditText editText;
    private Integer defaultContents;
    private Integer max;
    private Integer min;

    /**
     * Creates a CustomIntFieldView with the given CustomField and CustomFieldValue as content. Tries to read the
     * max and min value from the values in the <code>customField</code>. If any of them is null, it will be replaced
     * with <code>Integer.MIN</code> / <code>Integer.MAX</code>. If the value inside of <code>value</code> is null, it
     * will be replaced with the default value set inside of <code>customField</code> (if that is <code>null</code>
     * too, the field stays empty).
     *
     * @see CustomFieldView#createFromCustomField(CustomField, CustomFieldValue,
     * AbstractWebserviceActivity)
     */
    public CustomIntFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);
        this.max = customField.getMaxInt();
        if (max == null) {
            max = Integer.MAX_VALUE;
        }
        this.min = customField.getMinInt();
        if (min == null) {
            min = Integer.MIN_VALUE;
        }
        if ((value != null) && (value.getValueInt32() != null)) { // if there is a previous value, use it
            setValue(value.getValueInt32());
        } else { // otherwise read the default value from the custom field
            // A null default is skipped on purpose so defaultContents stays null and the field
            // starts empty; setValue would otherwise turn it into 0.
            if (customField.getDefaultContentsInt() != null) {
                setValue(customField.getDefaultContentsInt());
            }
        }
    }

    /**
     * Checks whether the current value inside of the view is valid. Returns a non-null result, if the value is empty
     * (without <code>allowNullValues</code> being set), not a valid int-value or outside of the min / max range.
     * Otherwise <code>null</code> is returned,
     * meaning that there is no error.
     *
     * @return an error message, if there is an error. Returns <code>null</code>, if there isn't any error.
     */
    public String checkValue() {
        String result = null;
        // Empty text counts as valid only when the field allows null values; otherwise the parse
        // below fails and yields the error message.
        if (editText.getText().toString().isEmpty() && getCustomField().isAllowNullValues()) {
            return result;
        }
        try {
            Integer maxAmount = Integer.parseInt(editText.getText().toString());
            // Both bounds are inclusive, and with no configured limits every value that fits an
            // int passes.
            if (maxAmount < min || maxAmount > max)
                throw new IllegalArgumentException("");
        } catch (Exception e) {
            result = getCustomField().getErrorMessage();
        }
        return result;
    }

    /**
     * Returns the modifiable value view as an editText, where the user can input the int.
     */
    public View getValueView(boolean isLastEditText) {
        editText = new AppCompatAutoCompleteTextView(getContext());
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        if (isLastEditText) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        if (defaultContents != null) {
            editText.setText(defaultContents.toString());
        }
        return editText;
    }

    /**
     * Queries the value from inside of the editText and outputs it.
     */
    public CustomFieldValue getValue() {
        CustomFieldValue result = new CustomFieldValue();
        try {
            result.setValueInt32(Integer.parseInt(editText.getText().toString()));
        } catch (Exception e) {
            // Empty or invalid text gives back null instead of a CustomFieldValue with a null int,
            // so callers must handle a null result.
            result = null;
        }
        return result;
    }

    /**
     * Sets the given value as the internal default contents.
     */
    private void setValue(Integer value) {
        this.defaultContents = value;
        // Never reached from the constructor, which only passes non-null values here.
        if (defaultContents == null) {
            defaultContents = 0;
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
        if (defaultContents != null) {
            result.setText(defaultContents.toString());
        } else {
            // defaultContents can be null here because a null default is never stored through
            // setValue.
            result.setText("");
        }
        return result;
    }
}
