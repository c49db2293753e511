/*
 * Base for form fields backed by a server CustomField, whose label, visibility and mandatory flag
 * are read from that object on each call. createFromCustomField picks the concrete view class from
 * the field's type. A caller can lift the mandatory requirement with setOverrideMandatory without
 * changing the CustomField. Subclasses must return their value as a CustomFieldValue.
 */
package com.zendavio.basebookingapp.custom_fields;

import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;

public abstract class CustomFieldView extends AbstractFieldView {
    private CustomField customField;
    private boolean overrideMandatory = false;

    public CustomFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        // The label is also passed to the superclass, but getLabel below reads it from customField
        // instead.
        super(c, customField.getLabel());
        this.customField = customField;
    }

    /**
     * Returns null for any type not listed below, so callers must handle a null view.
     */
    public static CustomFieldView createFromCustomField(CustomField cf, CustomFieldValue value,
            AbstractWebserviceActivity c) {
        CustomFieldView view;
        switch (cf.getType()) {
            case DropDownField:
                view = new CustomListFieldView(cf, value, c);
                break;
            case TextField:
                view = new CustomTextFieldView(cf, value, c);
                break;
            case IntField:
                view = new CustomIntFieldView(cf, value, c);
                break;
            case FloatField:
                view = new CustomFloatFieldView(cf, value, c);
                break;
            case CheckBoxField:
                view = new CustomCheckFieldView(cf, value, c);
                break;
            case DateTimeField:
                view = new CustomDateFieldView(cf, value, c);
                break;
            case RadioButtonField:
                view = new CustomRadioFieldView(cf, value, c);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    @Override
    public abstract CustomFieldValue getValue();

    public CustomField getCustomField() {
        return customField;
    }

    @Override
    public boolean isShown() {
        return customField.isVisible();
    }

    /**
     * For example, a mandatory field with the override set is treated as optional: validation can
     * skip it, and labels built afterwards show no asterisk.
     */
    @Override
    public boolean isMandatory() {
        return customField.isMandatory() && !isOverrideMandatory();
    }

    /**
     * Reads the label from the CustomField on each call instead of using the copy stored by the
     * superclass.
     */
    @Override
    protected String getLabel() {
        return customField.getLabel();
    }

    /**
     * Same result as isShown; both read the CustomField's visibility.
     */
    public boolean isVisibleToUser() {
        return customField.isVisible();
    }

    public boolean isOverrideMandatory() {
        return overrideMandatory;
    }

    /**
     * Changes only this view's mandatory status; the CustomField itself is left untouched.
     */
    public void setOverrideMandatory(boolean overrideMandatory) {
        this.overrideMandatory = overrideMandatory;
    }
}
