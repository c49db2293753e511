/*
 * An abstract field view that adds a parameter type and three flags, shown, editable and
 * mandatory, on top of AbstractFieldView, which receives the activity and label. The type and
 * editable are fixed by the constructor, while shown and mandatory can be changed later through
 * the setters. Subclasses may override isMandatory to add further conditions.
 */
package com.zendavio.basebookingapp.custom_fields;

import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ParameterFieldType;

public abstract class ParameterFieldView extends AbstractFieldView {

    private ParameterFieldType type;
    private boolean shown;
    private boolean editable;
    private boolean mandatory;

    public ParameterFieldView(AbstractWebserviceActivity c, String label, ParameterFieldType type, boolean shown, boolean editable, boolean mandatory) {
        super(c, label);
        this.type = type;
        this.shown = shown;
        this.editable = editable;
        this.mandatory = mandatory;
    }

    public boolean isEditable() {
        return editable;
    }

    public ParameterFieldType getType() {
        return type;
    }

    /**
     * Subclasses read this flag later, for example to choose between the entered text and the
     * initial contents.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
