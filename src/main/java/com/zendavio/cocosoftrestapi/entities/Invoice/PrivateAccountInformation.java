/*
 * Holds the customer behind an account as Gson reads it from JSON: customer id, customer name and
 * customer group id. It has getters only, so values change only through deserialization.
 */
package com.zendavio.cocosoftrestapi.entities.Invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateAccountInformation implements Serializable {

    private static final long serialVersionUID = 686999540207999293L;
    /**
     * The ids are boxed Integer, so a missing key leaves null, and unboxing that to int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("customerId")
    private Integer customerId;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("customerGroupId")
    private Integer customerGroupId;

    /**
     * @return The customerId
     */
    public Integer getCustomerId() {
        return customerId;
    }

    /**
     * @return The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * @return The customerGroupId
     */
    public Integer getCustomerGroupId() {
        return customerGroupId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
