package com.zendavio.basebookingapp.custom_fields;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom field view for a list field, shown as a spinner. The selected key is stored as valueString.
 *
 */
public class CustomListFieldView extends CustomFieldView {

    private Spinner spinner;
    private ArrayList<String> selectionOptions = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();
    private String defaultContents;

    /**
     * Creates a CustomListFieldView with the given CustomField and CustomFieldValue as content. This creates a
     * spinner-view from the possible selection options (they will be read out from <code>customField</code>).
     * If the value inside of <code>value</code> is null, it will be replaced by the default value set inside of
     * <code>customField</code>.
     *
     * @see CustomFieldView#createFromCustomField(CustomField, CustomFieldValue,
     * AbstractWebserviceActivity)
     */
    public CustomListFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);

        // extracts the selection options from the custom field (options have the form key1=value1|key2=value2)
        String[] splittedOptions = customField.getSelectionOptions().split("\\|");
        for (int i = 0; i < splittedOptions.length; i++) {
            // An option with no '=' makes pair[1] throw; the value is everything after the first '='.
            String[] pair = splittedOptions[i].split("=", 2);
            String key = pair[0];
            keys.add(i, key);
            String vs = pair[1];
            selectionOptions.add(i, vs);
        }
        if ((value != null) && (value.getValueString() != null)) { // if there is a previous value, use it
            this.defaultContents = value.getValueString();
        } else {
            this.defaultContents = getCustomField().getDefaultContentString();
        }
    }

    /**
     * Returns the modifiable value view as a spinner, where the user can select an option.
     */
    public View getValueView(boolean isLastEditText) {
        spinner = (Spinner) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_spinner_view, null);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, selectionOptions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // With no stored or default key, the first option is preselected, so a spinner never lacks
        // a selection.
        if ((defaultContents == null) || (defaultContents.length() == 0))
            spinner.setSelection(0);
        else {
            // An unknown key leaves the spinner at its own initial selection.
            int index = keys.indexOf(defaultContents);
            if (index >= 0)
                spinner.setSelection(index);
        }
        return spinner;
    }

    /**
     * A spinner always holds a valid selection, so there is never an error.
     *
     * @return always <code>null</code>.
     */
    @Override
    public String checkValue() {
        return null;
    }

    /**
     * Queries the value from inside of the spinner and outputs it.
     */
    @Override
    public CustomFieldValue getValue() {
        CustomFieldValue result = new CustomFieldValue();
        String s = (String) spinner.getSelectedItem();
        // The lookup goes by display text, so duplicate labels always map back to the key of the
        // first matching label.
        int index = selectionOptions.indexOf(s);
        result.setValueString(keys.get(index));
        return result;
    }

    /**
     * Returns a list of the spinner.
     *
     * @see CustomFieldView#getEditableViews()
     */
    @Override
    public List<View> getEditableViews() {
        List<View> result = new ArrayList<>();
        result.add(spinner);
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
        // An unknown or missing key (indexOf gives -1) shows no text.
        try {
            result.setText(selectionOptions.get(keys.indexOf(defaultContents)));
        } catch (IndexOutOfBoundsException ae) {
            result.setText("");
        }
        return result;
    }
}
