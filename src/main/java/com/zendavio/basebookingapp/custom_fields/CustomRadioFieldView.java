package com.zendavio.basebookingapp.custom_fields;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Custom field view for a radio field. The selected key is stored as valueString.
 *
 */
public class CustomRadioFieldView extends CustomFieldView {
    private HashMap<String, RadioButton> radioButtons = new HashMap<>();
    /**
     * Labels are keyed by option key, so a repeated key overwrites the earlier label but still
     * appears twice in keys.
     */
    private HashMap<String, String> selectionOptions = new HashMap<>();
    private ArrayList<String> keys = new ArrayList<>();
    private String defaultContents;

    /**
     * Creates a CustomRadioFieldView with the given CustomField and CustomFieldValue as content. This creates a
     * list of radio-buttons from the possible selection options (they will be read out from <code>customField</code>).
     * If the value inside of <code>value</code> is null, it will be replaced by the default value set inside of
     * <code>customField</code>.
     *
     * @see CustomFieldView#createFromCustomField(CustomField, CustomFieldValue,
     * AbstractWebserviceActivity)
     */
    public CustomRadioFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);

        // extracts the selection options from the custom field (options have the form key1=value1|key2=value2)
        String[] splittedOptions = customField.getSelectionOptions().split("\\|");
        for (int i = 0; i < splittedOptions.length; i++) {
            String[] pair = splittedOptions[i].split("=", 2);
            String s = pair[0];
            keys.add(s);
            String vs = pair[1];
            selectionOptions.put(s, vs);
        }
        if ((value != null) && (value.getValueString() != null)) { // if there is a previous value, use it
            this.defaultContents = value.getValueString();
        } else {
            this.defaultContents = getCustomField().getDefaultContentString();
        }
    }

    /**
     * Checks whether there is a radio button selected as value. Returns a non-null result, if there is some
     * error.
     * Otherwise <code>null</code> is returned, meaning that there is no error. If <code>allowNullValues == true</code>,
     * the method will always return <code>null</code>.
     *
     * @return an error message, if there is an error. Returns <code>null</code>, if there isn't any error.
     */
    public String checkValue() {
        if (getCustomField().isAllowNullValues()) {
            return null;
        } else {
            for (String s : keys) {
                // radioButtons is only filled by getValueView, so this lookup needs the editable
                // view to have been built first.
                if (radioButtons.get(s).isChecked()) {
                    return null;
                }
            }
            return getCustomField().getErrorMessage();
        }
    }

    /**
     * Returns the modifiable value view, which is a radiogroup with a radiobutton for each possible option.
     */
    public View getValueView(boolean isLastEditText) {
        RadioGroup rg = new RadioGroup(getContext());
        rg.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams
                .WRAP_CONTENT));
        for (String key : keys) {
            RadioButton rb = new RadioButton(getContext());
            rb.setText(selectionOptions.get(key));
            // Each call replaces the stored buttons, so after getUneditableValueView the map
            // points at the disabled copies.
            radioButtons.put(key, rb);
            rg.addView(rb);
            if (key.equals(defaultContents)) {
                // rg.check needs an id; a RadioButton made in code has no id until
                // RadioGroup.addView assigns one, so addView must come before this call.
                rg.check(rb.getId());
            }
        }
        return rg;
    }

    /**
     * Returns the uneditable value view, which is a disabled radiogroup with a radiobutton for each possible option.
     */
    @Override
    public View getUneditableValueView() {
        // Building the read-only view also rebuilds radioButtons through getValueView, so getValue
        // then reads the disabled buttons.
        RadioGroup rg = (RadioGroup) getValueView(false);
        rg.setEnabled(false);
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).setEnabled(false);
        }
        return rg;
    }

    /**
     * Returns the key of the radio-button, which is currently selected.
     */
    @Override
    public CustomFieldValue getValue() {
        // With nothing checked, an empty string is stored as the value instead of null.
        String whichModeSelected = "";
        for (String key : keys) {
            if (radioButtons.get(key).isChecked()) {
                whichModeSelected = key;
            }
        }
        CustomFieldValue result = new CustomFieldValue();
        result.setValueString(whichModeSelected);
        return result;
    }

    /**
     * Returns a list with all radiobuttons.
     *
     * @see CustomFieldView#getEditableViews()
     */
    @Override
    public List<View> getEditableViews() {
        List<View> result = new ArrayList<>();
        for (String s : radioButtons.keySet()) {
            result.add(radioButtons.get(s));
        }
        return result;
    }
}
