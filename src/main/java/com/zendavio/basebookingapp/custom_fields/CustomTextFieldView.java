package com.zendavio.basebookingapp.custom_fields;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.AutocompleteCacheAdapter;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom field view for a text-value-field. A custom field of this type will always have a valueText selected.
 *
 */
public class CustomTextFieldView extends CustomFieldView {
    private AppCompatAutoCompleteTextView editText;
    private String defaultContents;

    /**
     * Creates a CustomTextFieldView with the given CustomField and CustomFieldValue as content. If the value inside
     * of <code>value</code> is null, it will be replaced by the default value set inside of <code>customField</code>
     * (again: if it is <code>null</code>, the field will be initialized with "").
     *
     * @see CustomFieldView#createFromCustomField(CustomField, CustomFieldValue,
     * AbstractWebserviceActivity)
     */
    public CustomTextFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);
        if ((value != null) && (value.getValueString() != null)) { // if there is a previous value, use it
            this.defaultContents = value.getValueString();
        } else {
            this.defaultContents = getCustomField().getDefaultContentString();
        }
    }

    /**
     * Checks the text against the pattern of the custom field. Valid non-empty texts are added to the
     * autocomplete cache.
     *
     * @return an error message, if there is an error. Returns <code>null</code>, if there isn't any error.
     */
    @Override
    public String checkValue() {
        String s = editText.getText().toString();
        // With no pattern every text is valid, and String.matches requires the whole text to
        // match.
        if (getCustomField().getPattern() == null || getCustomField().getPattern().length() == 0 || s.matches
                (getCustomField().getPattern())) {
            if (editText.getText().length() != 0)
                AutocompleteCacheAdapter.addNewValue(getContext(), getLabel(), editText.getText().toString());
            return null;
        } else {
            return getCustomField().getErrorMessage();
        }
    }

    /**
     * Returns the modifiable value view as an editText, where the user can input the text.
     */
    @Override
    public View getValueView(boolean isLastEditText) {
        editText = new AppCompatAutoCompleteTextView(getContext());
        // The id comes from the label's hash, so two fields with the same label share an id.
        editText.setId(getLabel().hashCode());
        editText.setText(defaultContents);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (isLastEditText) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        editText.setSingleLine();
        // A threshold of 0 is meant to offer cached suggestions with no typed text;
        // AutoCompleteTextView raises values below 1 to 1.
        editText.setThreshold(0);
        editText.setAdapter(AutocompleteCacheAdapter.getArrayAdapterForField(getContext(), getLabel()));
        return editText;
    }

    /**
     * Returns a TextView with inserted links in the TextView, as TextView does not react to links automatically.
     *
     * @see CustomFieldView#getUneditableValueView()
     */
    @Override
    public View getUneditableValueView() {
        TextView result = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_textview_view,
                null);
        GeneralTools.putTextToTextViewInclLinks(result, this.defaultContents);
        return result;
    }

    /**
     * Queries and returns the text from within the editText.
     */
    @Override
    public CustomFieldValue getValue() {
        CustomFieldValue result = new CustomFieldValue();
        result.setValueString(editText.getText().toString());
        return result;
    }

    /**
     * Returns a list with the editText inside.
     *
     * @see CustomFieldView#getEditableViews()
     */
    @Override
    public List<View> getEditableViews() {
        List<View> result = new ArrayList<>();
        result.add(editText);
        return result;
    }
}
