/*
 * Holds one entry of an account's "invoicesDue" list, filled by Gson from JSON. It carries the
 * invoice's id and number, the billed and paid amounts, the invoice time and due date as raw
 * strings, and its state. It also holds the account and period it belongs to. No balance is
 * computed here; amount and paidAmount come back exactly as read.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoicesDue implements Serializable {

	private static final long serialVersionUID = -9168469995513135656L;
	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("number")
	private Integer number;
	/**
	 * Both amounts are Double, so arithmetic such as 0.1 + 0.2 carries binary rounding error;
	 * round before comparing or showing a result.
	 */
	@Expose
	@SerializedName("amount")
	private Double amount;
	@Expose
	@SerializedName("paidAmount")
	private Double paidAmount;
	/**
	 * The time and due date stay unparsed strings, so any date handling must parse them in the
	 * format the server sends.
	 */
	@Expose
	@SerializedName("invoiceTimeUtc")
	private String invoiceTimeUtc;
	@Expose
	@SerializedName("dueDate")
	private String dueDate;
	@Expose
	@SerializedName("state")
	private String state;
	@Expose
	@SerializedName("accountId")
	private Integer accountId;
	@Expose
	@SerializedName("periodId")
	private Integer periodId;
	@Expose
	@SerializedName("periodName")
	private String periodName;
	/**
	 * Boxed Boolean that is null when the key is missing, so using it in a condition needs a null
	 * check.
	 */
	@Expose
	@SerializedName("partPaid")
	private Boolean partPaid;

	/**
	 * 
	 * @return The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @return The number
	 */
	public Integer getNumber() {
		return number;
	}

	/**
	 * 
	 * @return The amount
	 */
	public Double getAmount() {
		return amount;
	}

	/**
	 * 
	 * @return The paidAmount
	 */
	public Double getPaidAmount() {
		return paidAmount;
	}

	/**
	 * 
	 * @return The invoiceTimeUtc
	 */
	public String getInvoiceTimeUtc() {
		return invoiceTimeUtc;
	}

	/**
	 * 
	 * @return The dueDate
	 */
	public String getDueDate() {
		return dueDate;
	}

	/**
	 * 
	 * @return The state
	 */
	public String getState() {
		return state;
	}

	/**
	 * 
	 * @return The accountId
	 */
	public Integer getAccountId() {
		return accountId;
	}

	/**
	 * 
	 * @return The periodId
	 */
	public Integer getPeriodId() {
		return periodId;
	}

	/**
	 * 
	 * @return The periodName
	 */
	public String getPeriodName() {
		return periodName;
	}

	/**
	 * 
	 * @return The partPaid
	 */
	public Boolean getPartPaid() {
		return partPaid;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
