/*
 * Configuration record for one custom field: the constructor sets all twenty-one values, getters
 * read them back, and identity rests on fieldNumber alone. The general settings apply to every
 * field type. The Float, Integer and Date groups hold bounds and defaults for the matching types,
 * each boxed so that an unset value is null. toString prints every setting, while equals and
 * hashCode ignore everything except fieldNumber.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.CustomFieldType;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: Entity describing a custom field. Contains all configuration parameters for a
 * certain field on appserver.
 */
public class CustomField implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible while the class changes.
     * Changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5538166732671798699L;

    // General parameters, used for all types
    private Integer fieldNumber;
    private String label;
    private String errorMessage;
    private CustomFieldType type;
    private boolean isVisible;
    public boolean isMandatory;

    // Additional parameters for the different field types
    private String pattern;
    /**
     * Stored as one raw String; this class neither splits it with selectedValuesSeparator nor
     * checks it against optionCountRequired.
     */
    private String selectionOptions;
    private Integer optionCountRequired;
    private String selectedValuesSeparator;
    private String defaultContentString;
    private boolean allowNullValues;
    /**
     * Float bounds and default; nothing here checks that min is at most max or that the default
     * lies between them.
     */
    private Float minFloat;
    private Float maxFloat;
    private Float defaultContentsFloat;
    private Integer minInt;
    private Integer maxInt;
    private Integer defaultContentsInt;
    /**
     * The Date bounds and default keep the caller's Date objects; Date is mutable, so changes made
     * to those objects after construction show up here.
     */
    private Date minDateTime;
    private Date maxDateTime;
    private Date defaultContentsDateTime;

    /**
     * Arguments must follow the declared order. Neighbours often share a type (three Floats, three
     * Integers, three Dates, many Strings), so a swapped pair such as minInt and maxInt still
     * compiles and is stored without complaint.
     */
    public CustomField(
            Integer fieldNumber,
            String label,
            String errorMessage,
            CustomFieldType type,
            boolean isVisible,
            boolean isMandatory,
            String pattern,
            String selectionOptions,
            Integer optionCountRequired,
            String selectedValuesSeparator,
            String defaultContentString,
            boolean allowNullValues,
            Float minFloat,
            Float maxFloat,
            Float defaultContentsFloat,
            Integer minInt,
            Integer maxInt,
            Integer defaultContentsInt,
            Date minDateTime,
            Date maxDateTime,
            Date defaultContentsDateTime
    ) {
        this.fieldNumber = fieldNumber;
        this.label = label;
        this.errorMessage = errorMessage;
        this.type = type;
        this.isVisible = isVisible;
        this.isMandatory = isMandatory;
        this.pattern = pattern;
        this.selectionOptions = selectionOptions;
        this.optionCountRequired = optionCountRequired;
        this.selectedValuesSeparator = selectedValuesSeparator;
        this.defaultContentString = defaultContentString;
        this.allowNullValues = allowNullValues;
        this.minFloat = minFloat;
        this.maxFloat = maxFloat;
        this.defaultContentsFloat = defaultContentsFloat;
        this.minInt = minInt;
        this.maxInt = maxInt;
        this.defaultContentsInt = defaultContentsInt;
        this.minDateTime = minDateTime;
        this.maxDateTime = maxDateTime;
        this.defaultContentsDateTime = defaultContentsDateTime;
    }

    public Integer getFieldNumber() {
        return fieldNumber;
    }

    public String getLabel() {
        return label;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public CustomFieldType getType() {
        return type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public String getPattern() {
        return pattern;
    }

    public String getSelectionOptions() {
        return selectionOptions;
    }

    public Integer getOptionCountRequired() {
        return optionCountRequired;
    }

    public String getSelectedValuesSeparator() {
        return selectedValuesSeparator;
    }

    public String getDefaultContentString() {
        return defaultContentString;
    }

    public boolean isAllowNullValues() {
        return allowNullValues;
    }

    public Float getMinFloat() {
        return minFloat;
    }

    public Float getMaxFloat() {
        return maxFloat;
    }

    public Float getDefaultContentsFloat() {
        return defaultContentsFloat;
    }

    public Integer getMinInt() {
        return minInt;
    }

    public Integer getMaxInt() {
        return maxInt;
    }

    public Integer getDefaultContentsInt() {
        return defaultContentsInt;
    }

    /**
     * Returns the stored Date itself rather than a copy, so a caller that mutates it also changes
     * this field.
     */
    public Date getMinDateTime() {
        return minDateTime;
    }

    public Date getMaxDateTime() {
        return maxDateTime;
    }

    public Date getDefaultContentsDateTime() {
        return defaultContentsDateTime;
    }

    /**
     * Lists every setting in declared order, and null values print as "null".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CustomField [fieldNumber=").append(fieldNumber).append(", label=").append(label)
                .append(", errorMessage=").append(errorMessage).append(", type=").append(type)
                .append(", isVisible=").append(isVisible).append(", isMandatory=").append(isMandatory)
                .append(", pattern=").append(pattern).append(", selectionOptions=").append(selectionOptions)
                .append(", optionCountRequired=").append(optionCountRequired).append(", selectedValuesSeparator=")
                .append(selectedValuesSeparator).append(", defaultContentString=").append(defaultContentString)
                .append(", allowNullValues=").append(allowNullValues).append(", minFloat=").append(minFloat)
                .append(", maxFloat=").append(maxFloat).append(", defaultContentsFloat=").append(defaultContentsFloat)
                .append(", minInt=").append(minInt).append(", maxInt=").append(maxInt).append(", defaultContentsInt=")
                .append(defaultContentsInt).append(", minDateTime=").append(minDateTime).append(", maxDateTime=")
                .append(maxDateTime).append(", defaultContentsDateTime=").append(defaultContentsDateTime).append("]");
        return sb.toString();
    }

    /**
     * Hashes only fieldNumber, to match equals: 31 * 1 + fieldNumber.hashCode(). For example,
     * fieldNumber 7 gives 38 and null gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fieldNumber == null) ? 0 : fieldNumber.hashCode());
        return result;
    }

    /**
     * Two fields are equal when they are the same class and have equal fieldNumber, and two null
     * numbers also count as equal. Label, type and all bounds are ignored, so differing
     * configurations with one number collapse to a single entry in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomField other = (CustomField) obj;
        if (fieldNumber == null) {
            if (other.fieldNumber != null)
                return false;
        } else if (!fieldNumber.equals(other.fieldNumber))
            return false;
        return true;
    }
}
