/*
 * Models one account as Gson reads it from an invoice JSON response. It holds identity and state
 * strings, two flags, nested objects for private customer details, the due and overdue totals and
 * the recipient, plus the lists of individual due and overdue invoices. Every field carries
 * @Expose, so all of them take part even when Gson is set to skip fields without that annotation.
 * Getters hand back the stored objects themselves, lists included, so changing a returned list
 * changes this account.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvoiceAccount implements Serializable {

    private static final long serialVersionUID = -4726796011124947364L;
    @Expose
    @SerializedName("href")
    private String href;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("state")
    private String state;
    /**
     * The JSON key keeps the "is" prefix while the getter is getSharedAccount. A missing key
     * leaves it null rather than false.
     */
    @Expose
    @SerializedName("isSharedAccount")
    private Boolean isSharedAccount;
    @Expose
    @SerializedName("allowedToSetCreditCard")
    private Boolean allowedToSetCreditCard;
    @Expose
    @SerializedName("privateAccountInformation")
    private PrivateAccountInformation privateAccountInformation;
    @Expose
    @SerializedName("amountOverdue")
    private AmountOverdue amountOverdue;
    @Expose
    @SerializedName("amountDue")
    private AmountDue amountDue;
    /**
     * Starts as null, so for an account whose JSON has no "invoicesDue" key the getter returns
     * null, not an empty list; check before iterating.
     */
    @Expose
    @SerializedName("invoicesDue")
    private List<InvoicesDue> invoicesDue = null;
    /**
     * The same null rule applies when "invoicesOverdue" is absent.
     */
    @Expose
    @SerializedName("invoicesOverdue")
    private List<InvoicesOverdue> invoicesOverdue = null;
    @Expose
    @SerializedName("invoiceRecipient")
    private InvoiceRecipient invoiceRecipient;

    /**
     * @return The href
     */
    public String getHref() {
        return href;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @return The isSharedAccount
     */
    public Boolean getSharedAccount() {
        return isSharedAccount;
    }

    /**
     * @return The allowedToSetCreditCard
     */
    public Boolean getAllowedToSetCreditCard() {
        return allowedToSetCreditCard;
    }

    /**
     * @return The privateAccountInformation
     */
    public PrivateAccountInformation getPrivateAccountInformation() {
        return privateAccountInformation;
    }

    /**
     * @return The amountOverdue
     */
    public AmountOverdue getAmountOverdue() {
        return amountOverdue;
    }

    /**
     * @return The amountDue
     */
    public AmountDue getAmountDue() {
        return amountDue;
    }

    /**
     * @return The invoicesDue
     */
    public List<InvoicesDue> getInvoicesDue() {
        return invoicesDue;
    }

    /**
     * @return The invoicesOverdue
     */
    public List<InvoicesOverdue> getInvoicesOverdue() {
        return invoicesOverdue;
    }

    /**
     * @return The invoiceRecipient
     */
    public InvoiceRecipient getInvoiceRecipient() {
        return invoiceRecipient;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
