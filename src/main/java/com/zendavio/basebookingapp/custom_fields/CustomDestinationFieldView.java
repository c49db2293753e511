/*
 * Wraps another custom field view built by the type factory for the same CustomField, and forwards
 * views, value and editable views to it. It adds one rule: a value must be present when a linked
 * checkbox parameter is ticked. The dependency and the optional flag are set after construction;
 * with no dependency the rule is off.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.view.View;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

import java.util.List;

public class CustomDestinationFieldView extends CustomFieldView {
    private final CustomFieldView underlyingCustomField;
    private boolean destinationFieldOptional = false;
    private CheckParameterFieldView dependency;

    public CustomDestinationFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);
        // createFromCustomField returns null for types it does not map, so every delegated call
        // here needs a mapped type.
        this.underlyingCustomField = CustomFieldView.createFromCustomField(customField, value, c);
    }

    public static CustomDestinationFieldView createFromCustomField(CustomField cf, CustomFieldValue value,
            AbstractWebserviceActivity c) {
        return new CustomDestinationFieldView(cf, value, c);
    }

    @Override
    public View getValueView(boolean isLastEditText) {
        return getUnderlyingCustomField().getValueView(isLastEditText);
    }

    @Override
    public View getUneditableValueView() {
        return getUnderlyingCustomField().getUneditableValueView();
    }

    @Override
    public String checkValue() {
        // An error message from the wrapped field takes precedence over the destination rule.
        String checkValue = getUnderlyingCustomField().checkValue();

        // Destination must be set, if dependent checkbox is true
        if (!this.destinationFieldOptional && this.getDependency() != null && this.getDependency().getValue()) {
            // For example, a ticked dependency with an empty value and no wrapped error yields the
            // destination_error string.
            if ((checkValue == null || (checkValue != null && checkValue.isEmpty()))
                    && this.getValue().isEmpty()) {
                checkValue = this.getContext().getString(R.string.destination_error);
            }
        }

        return checkValue;
    }

    @Override
    public CustomFieldValue getValue() {
        return getUnderlyingCustomField().getValue();
    }

    @Override
    public List<View> getEditableViews() {
        return getUnderlyingCustomField().getEditableViews();
    }

    public boolean isDestinationFieldOptional() {
        return destinationFieldOptional;
    }

    public void setDestinationFieldOptional(boolean destinationFieldOptional) {
        this.destinationFieldOptional = destinationFieldOptional;
    }

    public CustomFieldView getUnderlyingCustomField() {
        return underlyingCustomField;
    }

    public CheckParameterFieldView getDependency() {
        return dependency;
    }

    public void setDependency(CheckParameterFieldView dependency) {
        this.dependency = dependency;
    }
}
