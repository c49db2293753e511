/*
 * Holds an amount due as Gson reads it from JSON. It pairs the numeric "value" with its "text"
 * form, and since there are no setters only deserialization fills the fields.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountDue implements Serializable {

	private static final long serialVersionUID = -4079260981795245903L;
	/**
	 * Stays null when the JSON has no "value" key, so unboxing it needs a check.
	 */
	@Expose
	@SerializedName("value")
	private Double value;
	@Expose
	@SerializedName("text")
	private String text;

	/**
	 * 
	 * @return
	 *     The value
	 */
	public Double getValue() {
		return value;
	}

	/**
	 * 
	 * @return
	 *     The text
	 */
	public String getText() {
		return text;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
