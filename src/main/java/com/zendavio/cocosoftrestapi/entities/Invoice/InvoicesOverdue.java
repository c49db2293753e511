/*
 * Holds one entry of an account's "invoicesOverdue" list, filled by Gson through the
 * @SerializedName keys. Its fields and JSON keys match those of InvoicesDue one for one. It is
 * still a separate type, so the two lists cannot be mixed, and nothing here converts between them.
 * Values come back exactly as read, with no checks or derived figures.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoicesOverdue implements Serializable {

    /**
     * Has its own serialVersionUID, so Java serialization of this class is versioned apart from
     * InvoicesDue.
     */
    private static final long serialVersionUID = -5235400825072724644L;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("number")
    private Integer number;
    /**
     * Double amounts carry binary rounding error: an amount of 100.10 minus a paid amount of
     * 100.00 gives a value just below 0.10. Round before comparing.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;
    @Expose
    @SerializedName("paidAmount")
    private Double paidAmount;
    /**
     * Stored as unparsed strings; parse them in the server's format before doing any date
     * arithmetic.
     */
    @Expose
    @SerializedName("invoiceTimeUtc")
    private String invoiceTimeUtc;
    @Expose
    @SerializedName("dueDate")
    private String dueDate;
    /**
     * Free-form string from the server; no set of allowed values is enforced here.
     */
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
     * Null when the key is absent, so do not unbox it without a check.
     */
    @Expose
    @SerializedName("partPaid")
    private Boolean partPaid;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The number
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * 
     * @return
     *     The amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * 
     * @return
     *     The paidAmount
     */
    public Double getPaidAmount() {
        return paidAmount;
    }

    /**
     * 
     * @return
     *     The invoiceTimeUtc
     */
    public String getInvoiceTimeUtc() {
        return invoiceTimeUtc;
    }

    /**
     * 
     * @return
     *     The dueDate
     */
    public String getDueDate() {
        return dueDate;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state;
    }

    /**
     * 
     * @return
     *     The accountId
     */
    public Integer getAccountId() {
        return accountId;
    }

    /**
     * 
     * @return
     *     The periodId
     */
    public Integer getPeriodId() {
        return periodId;
    }

    /**
     * 
     * @return
     *     The periodName
     */
    public String getPeriodName() {
        return periodName;
    }

    /**
     * 
     * @return
     *     The partPaid
     */
    public Boolean getPartPaid() {
        return partPaid;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
