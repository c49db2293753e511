/*
 * Seven custom field input kinds, from CheckBoxField to RadioButtonField.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum CustomFieldType {
	CheckBoxField, TextField, DropDownField, FloatField, DateTimeField, IntField, RadioButtonField;
}
