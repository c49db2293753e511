/*
 * A multi-select checkbox field for a server custom field. The constructor parses the selection
 * options, formatted as key=label entries separated by "|", into ordered keys and a key-to-label
 * map. It also parses the stored or default value into the list of preselected keys. Each view
 * builder creates one checkbox per key in option order and records it in checkBoxes; getValue and
 * checkValue read those recorded boxes, so a view must be built first. The value is written back
 * as the checked keys joined by the field's separator.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CustomCheckFieldView extends CustomFieldView {
    private HashMap<String, String> selectionOptions;
    private HashMap<String, CheckBox> checkBoxes;
    private ArrayList<String> keys;
    private ArrayList<String> defaultContents;

    public CustomCheckFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);
        // Init selections
        this.selectionOptions = new HashMap<>();
        keys = new ArrayList<>();
        // For example, "a=Apple|b=Banana" gives the keys [a, b] with the labels Apple and Banana.
        // Every option must contain "=".
        String[] optionsArray = customField.getSelectionOptions().split("\\|");
        for (int i = 0; i < optionsArray.length; i++) {
            String key = optionsArray[i].split("=")[0];
            keys.add(key);
            // The limit of 2 keeps later "=" signs in the label, so "c=x=y" gets the label "x=y".
            String valueString = optionsArray[i].split("=", 2)[1];
            selectionOptions.put(key, valueString);
        }
        // Init defaultContents
        if (value != null && value.getValueString() != null)
            setValue(value.getValueString());
        else
            setValue(customField.getDefaultContentString());
        // Init other data
        checkBoxes = new HashMap<>();
    }

    /**
     * Stored values are keys separated by "|" or the field's separator; a null value is caught and leaves the list empty,
     * so nothing is preselected.
     */
    private void setValue(String value) {
        defaultContents = new ArrayList<>();
        try {
            String separator = getCustomField().getSelectedValuesSeparator();
            // With separator ";", the pattern is "|" or the quoted ";", so "a;b|c" splits into [a,
            // b, c]. Trailing empty pieces are dropped by split.
            String[] defaultArray = value.split(separator == null || separator.isEmpty()
                    ? "\\|" : "\\||" + Pattern.quote(separator));
            for (int i = 0; i < defaultArray.length; i++) {
                defaultContents.add(defaultArray[i]);
            }
        } catch (Exception e) {
            // no value given, defaultContents stays empty
        }
    }

    /**
     * Check all mandatory fields for a valid value.
     *
     * @return null, if everything is valid, else a String with an i18n error
     */
    @Override
    public String checkValue() {
        // Counts every recorded box, including boxes from earlier builds whose keys were rebuilt.
        int checkCount = 0;

        for (CheckBox cb : checkBoxes.values()) {
            if (cb.isChecked())
                checkCount++;
        }

        // For example, a required count of 2 with one ticked box returns the field's error
        // message; 0 required always passes.
        return checkCount >= (int) getCustomField().getOptionCountRequired()
                ? null
                : getCustomField().getErrorMessage();
    }

    @Override
    public View getValueView(boolean isLastEditText) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Rebuilding replaces each key's entry in checkBoxes. Preselection comes from the parsed
        // value, not from what the user ticked in an earlier view.
        for (String key : keys) {
            CheckBox cb = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_checkbox_view,
                    null);

            cb.setText(selectionOptions.get(key));
            linearLayout.addView(cb);
            checkBoxes.put(key, cb);
            if (defaultContents != null) {
                cb.setChecked(defaultContents.contains(key));
            }
        }
        return linearLayout;
    }

    @Override
    public View getUneditableValueView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (String key : keys) {
            CheckBox cb = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_checkbox_view,
                    null);

            cb.setText(selectionOptions.get(key));
            linearLayout.addView(cb);
            // The disabled box is still recorded, so getValue reports its preselected state.
            cb.setEnabled(false);
            checkBoxes.put(key, cb);
            if (defaultContents != null) {
                cb.setChecked(defaultContents.contains(key));
            }
        }
        return linearLayout;
    }

    @Override
    public CustomFieldValue getValue() {
        CustomFieldValue value = new CustomFieldValue();
        String result = "";
        boolean first = true;
        // For example, keys [a, b, c] with a and c ticked and separator ";" give "a;c"; nothing
        // ticked gives an empty string.
        for (String key : keys) {
            // This throws if no view has been built, because checkBoxes has no entry for the key
            // yet.
            if (checkBoxes.get(key).isChecked()) {
                if (!first) {
                    result += getCustomField().getSelectedValuesSeparator();
                }
                result += key;
                first = false;
            }
        }
        value.setValueString(result);
        return value;
    }

    @Override
    public List<View> getEditableViews() {
        ArrayList<View> result = new ArrayList<>();
        // HashMap iteration order, so the result does not follow option order.
        for (String s : checkBoxes.keySet()) {
            result.add(checkBoxes.get(s));
        }
        return result;
    }
}
