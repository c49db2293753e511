/*
 * Holds the recipient of an account's invoices as Gson reads it from JSON: an id, a name and two
 * payment-type strings. The payment types are kept exactly as the JSON gives them, with no parsing
 * into fixed values.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceRecipient implements Serializable {

	private static final long serialVersionUID = -7069425108663074211L;
	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * Plain strings, so any value the server sends is accepted without checking.
	 */
	@Expose
	@SerializedName("paymentTypeMonthly")
	private String paymentTypeMonthly;
	@Expose
	@SerializedName("perUsagePaymentType")
	private String perUsagePaymentType;

	/**
	 * 
	 * @return The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return The paymentTypeMonthly
	 */
	public String getPaymentTypeMonthly() {
		return paymentTypeMonthly;
	}

	/**
	 * 
	 * @return The perUsagePaymentType
	 */
	public String getPerUsagePaymentType() {
		return perUsagePaymentType;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
