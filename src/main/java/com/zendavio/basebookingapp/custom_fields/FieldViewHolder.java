package com.zendavio.basebookingapp.custom_fields;

import android.view.View;
import android.widget.LinearLayout;

import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ParameterFieldType;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class for holding the custom field views. Has several useful functions implemented.
 *
 * @see CustomFieldView
 */
public class FieldViewHolder {

    private final ArrayList<CustomField> customFields;
    private final AbstractWebserviceActivity context;
    private ArrayList<AbstractFieldView> allFields;
    private final Map<Integer, CustomFieldValue> values;
    private boolean overrideMandatory;


    public FieldViewHolder(ArrayList<ParameterFieldView> fieldsBeforeCustomFields,
                           ArrayList<CustomField> fields,
                           ArrayList<ParameterFieldView> fieldsAfterCustomFields,
                           Map<Integer, CustomFieldValue> values,
                           AbstractWebserviceActivity context,
                           LinearLayout layout, boolean editable,
                           boolean overrideMandatory) {
        this.context = context;
        this.customFields = fields;
        allFields = new ArrayList<>();
        this.values = values;
        this.overrideMandatory = overrideMandatory;

        // Found before the loop so a shown destination parameter field can be swapped for the
        // custom field holding the ridesharing destination.
        CustomField destinationCustomField = getDestinationCustomField();
        boolean addedCustomDestinationField = false;

        // Add all field from field "before" custom fields
        for (ParameterFieldView f : fieldsBeforeCustomFields) {
            // The swap happens only when that parameter field is shown; otherwise the destination
            // custom field goes into the custom-field loop below as usual.
            if (destinationCustomField != null &&
                    f.getType().equals(ParameterFieldType.destination) &&
                    f instanceof TextParameterFieldView && f.isShown()) {
                TextParameterFieldView parameterField = (TextParameterFieldView) f;
                CustomFieldValue value = null;
                if (values != null)
                    value = values.get(destinationCustomField.getFieldNumber());
                CustomDestinationFieldView customDestinationField = CustomDestinationFieldView
                        .createFromCustomField(destinationCustomField, value, context);
                customDestinationField.setOverrideMandatory(overrideMandatory);
                customDestinationField.setDestinationFieldOptional(parameterField.isCanBeEmpty());
                customDestinationField.setDependency(parameterField.getDependency());
                addedCustomDestinationField = true;
                allFields.add(customDestinationField);
            } else {
                allFields.add(f);
            }
        }

        if (context.getRuntimeConfiguration().getReservationConfiguration().getShowCustomFields())
            // add the visible custom fields
            for (CustomField cf : fields) {
                if (cf.isVisible()) {
                    // The check is by identity and keeps the destination custom field from being
                    // added a second time when it already took the parameter field's place.
                    if (addedCustomDestinationField && cf == destinationCustomField)
                        continue;
                    addCustomField(cf);
                }
            }

        // add fields after custom fields
        if (fieldsAfterCustomFields != null)
            allFields.addAll(fieldsAfterCustomFields);

        // to check if it is the last edit text view
        ArrayList<AbstractFieldView> editTextFields = new ArrayList<>();
        for (AbstractFieldView f : allFields) {
            // Only these types use the keyboard, so only they count when choosing which field gets
            // the Done action instead of Next.
            if (f instanceof CustomTextFieldView || f instanceof CustomIntFieldView || f instanceof CustomFloatFieldView
                    || f instanceof TextParameterFieldView) {
                editTextFields.add(f);
            }
        }

        // add the fields to the layout
        for (AbstractFieldView f : allFields) {
            // Hidden fields still count here, so when the last text field is hidden no shown field
            // gets the Done action.
            boolean isLastEditText = editTextFields.indexOf(f) == (editTextFields.size() - 1);

            if (f.isShown())
                layout.addView(f.getRow(true, editable, isLastEditText));
        }
    }

    /**
     * Adds a field from the given CustomField to the set of views.
     */
    private void addCustomField(CustomField cf) {
        CustomFieldValue value = null;
        if (values != null)
            value = values.get(cf.getFieldNumber());
        CustomFieldView cfv = CustomFieldView.createFromCustomField(cf, value, context);
        cfv.setOverrideMandatory(overrideMandatory);
        allFields.add(cfv);
    }

    /**
     * Checks the shown fields and returns all fields with invalid content.
     *
     * @return a list including all shown fields, whose check returned an error message.
     */
    public ArrayList<AbstractFieldView> checkFields() {
        ArrayList<AbstractFieldView> result = new ArrayList<>();
        for (AbstractFieldView cfv : allFields) {
            if (cfv.isShown()) {
                String checkResult = cfv.checkValue();
                // An empty message counts as valid, the same as null.
                if (checkResult != null && checkResult.length() > 0)
                    result.add(cfv);
            }
        }
        return result;
    }

    /**
     * Sets all views enabled or disabled, depending on the given boolean.
     */
    public void setEnabled(boolean enabled) {
        for (AbstractFieldView cfv : allFields) {
            for (View v : cfv.getEditableViews()) {
                // Entries can be null when a view was never built, such as an EditText before
                // getValueView.
                if (v != null)
                    v.setEnabled(enabled);
            }
        }
    }

    /**
     * Sets all views clickable or not depending on the given boolean.
     */
    public void setClickable(boolean clickable) {
        for (AbstractFieldView cfv : allFields) {
            for (View v : cfv.getEditableViews()) {
                if (v != null)
                    v.setClickable(clickable);
            }
        }
    }

    public void notifyDependencyChange(CheckParameterFieldView dependency) {
        for (AbstractFieldView afv : getAllFields()) {
            if (afv instanceof TextParameterFieldView) {
                TextParameterFieldView potentialDestinationField = (TextParameterFieldView) afv;
                // Fields are matched by identity with the given dependency.
                if (potentialDestinationField.getDependency() == dependency) {
                    potentialDestinationField.notifyDependencyChange();
                }
            }
        }
    }

    /**
     * Returns all views and CustomFieldViews in this holder inside of a list. Returns always the same list.
     */
    public ArrayList<AbstractFieldView> getAllFields() {
        return allFields;
    }

    /**
     * Checks whether one of the fields is conditionally mandatory.
     *
     * @return true, if one of the fields has the <code>isConditionallyMandatory()</code> parameter set. false
     * otherwise.
     */
    public boolean anyFieldIsConditionallyMandatory() {
        boolean result = false;
        for (AbstractFieldView afv : allFields) {
            if (afv.isConditionallyMandatory()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private CustomField getDestinationCustomField() {
        // Fields are compared by number with equals, so a custom field with a null number throws
        // here.
        if (context.getProviderConfiguration().getReservationDetails().getRidesharingDestinationCustomFieldNr() != null) {
            Integer nr = context.getProviderConfiguration().getReservationDetails().getRidesharingDestinationCustomFieldNr();
            for (CustomField field : customFields) {
                if (field.getFieldNumber().equals(nr))
                    return field;
            }
        }
        return null;
    }
}
