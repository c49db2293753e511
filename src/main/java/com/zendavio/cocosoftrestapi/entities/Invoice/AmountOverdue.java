/*
 * Holds the overdue amount as Gson reads it from JSON: a numeric "value" and its "text" form.
 * There are no setters, so only deserialization fills the fields.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountOverdue implements Serializable {

    private static final long serialVersionUID = 7390567204032811596L;
    /**
     * Boxed Double, so a missing or null "value" key leaves it null rather than 0.
     */
    @Expose
    @SerializedName("value")
    private Double value;
    @Expose
    @SerializedName("text")
    private String text;

    /**
     * @return The value
     */
    public Double getValue() {
        return value;
    }

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
