/*
 * Holds one entered custom field value in one of four typed slots (Integer, String, Float, Date),
 * each null when unused, and reports whether any slot carries content.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: Entity holding a value that is entered into a custom field.
 */
public class CustomFieldValue implements Serializable {

    private static final long serialVersionUID = -3027638603234559100L;

    private Integer valueInt32;
    private String valueString;
    private Float valueFloat;
    private Date valueDateTime;

    public Integer getValueInt32() {
        return valueInt32;
    }

    public void setValueInt32(Integer valueInt32) {
        this.valueInt32 = valueInt32;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public Float getValueFloat() {
        return valueFloat;
    }

    public void setValueFloat(Float valueFloat) {
        this.valueFloat = valueFloat;
    }

    public Date getValueDateTime() {
        return valueDateTime;
    }

    public void setValueDateTime(Date valueDateTime) {
        this.valueDateTime = valueDateTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CustomFieldValue [valueInt32=").append(valueInt32).append(", valueString=").append(valueString)
                .append(", valueFloat=").append(valueFloat).append(", valueDateTime=").append(valueDateTime)
                .append("]");
        return sb.toString();
    }

    /**
     * Empty means every slot is null, except that an empty String also counts as unset. A String
     * of only spaces, or an Integer of 0, makes the value non-empty; for example, valueInt32 = 0
     * with the rest null returns false.
     */
    public boolean isEmpty() {
        return valueInt32 == null && (valueString == null || valueString.equals("")) && valueFloat == null
                && valueDateTime == null;
    }
}
