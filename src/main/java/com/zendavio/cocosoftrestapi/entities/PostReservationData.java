/*
 * A mutable set of values describing a reservation to submit, with a getter and setter for every
 * field and no checks on any of them. Unlike its neighbouring entities it does not implement
 * Serializable. Callers either use the no-argument constructor and fill fields through setters, or
 * pass everything at once through the full constructor.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.InsuranceType;

import java.util.Map;

public class PostReservationData {
    /**
     * Boxed so that it can be absent, while offerId is a primitive and stays 0 when never set.
     */
    private Integer reservationId;
    private int offerId;
    private boolean availableForRideSharing;
    private String destination;
    private Smartcard smartcard;
    private boolean suppressSendingOfMessages;
    private String freeDriver;
    private String tempPin;
    private String internalRemark;
    private String externalRemark;
    private Driver driver;
    private InsuranceType insuranceType;
    private String callcenterComment;
    /**
     * Keyed by Integer; the map object is stored as given, so later changes the caller makes to it
     * show up here.
     */
    private Map<Integer, CustomFieldValue> customFieldValues;

    /**
     * Leaves every reference null, both booleans false and offerId 0.
     */
    public PostReservationData() {
    }

    /**
     * The parameter order differs from the field order: driver comes before smartcard, and
     * insuranceType comes after the two remarks. Positional callers must follow this signature,
     * not the field list.
     */
    public PostReservationData(Integer reservationId,
                               int offerId,
                               boolean availableForRideSharing,
                               String destination,
                               Driver driver,
                               Smartcard smartcard,
                               boolean suppressSendingOfMessages,
                               String freeDriver,
                               String tempPin,
                               String internalRemark,
                               String externalRemark,
                               InsuranceType insuranceType,
                               String callcenterComment, Map<Integer,
            CustomFieldValue> customFieldValues) {

        this.reservationId = reservationId;
        this.offerId = offerId;
        this.availableForRideSharing = availableForRideSharing;
        this.destination = destination;
        this.driver = driver;
        this.smartcard = smartcard;
        this.suppressSendingOfMessages = suppressSendingOfMessages;
        this.freeDriver = freeDriver;
        this.tempPin = tempPin;
        this.internalRemark = internalRemark;
        this.externalRemark = externalRemark;
        this.insuranceType = insuranceType;
        this.callcenterComment = callcenterComment;
        // Assignment keeps the caller's map reference rather than a copy.
        this.customFieldValues = customFieldValues;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public boolean isAvailableForRideSharing() {
        return availableForRideSharing;
    }

    public void setAvailableForRideSharing(boolean availableForRideSharing) {
        this.availableForRideSharing = availableForRideSharing;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Smartcard getSmartcard() {
        return smartcard;
    }

    public void setSmartcard(Smartcard smartcard) {
        this.smartcard = smartcard;
    }

    public boolean isSuppressSendingOfMessages() {
        return suppressSendingOfMessages;
    }

    public void setSuppressSendingOfMessages(boolean suppressSendingOfMessages) {
        this.suppressSendingOfMessages = suppressSendingOfMessages;
    }

    public String getFreeDriver() {
        return freeDriver;
    }

    public void setFreeDriver(String freeDriver) {
        this.freeDriver = freeDriver;
    }

    public String getTempPin() {
        return tempPin;
    }

    public void setTempPin(String tempPin) {
        this.tempPin = tempPin;
    }

    public String getInternalRemark() {
        return internalRemark;
    }

    public void setInternalRemark(String internalRemark) {
        this.internalRemark = internalRemark;
    }

    public String getExternalRemark() {
        return externalRemark;
    }

    public void setExternalRemark(String externalRemark) {
        this.externalRemark = externalRemark;
    }

    public InsuranceType getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(InsuranceType insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getCallcenterComment() {
        return callcenterComment;
    }

    public void setCallcenterComment(String callcenterComment) {
        this.callcenterComment = callcenterComment;
    }

    public Map<Integer, CustomFieldValue> getCustomFieldValues() {
        return customFieldValues;
    }

    /**
     * Like the constructor, keeps the caller's map reference.
     */
    public void setCustomFieldValues(Map<Integer, CustomFieldValue> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
}
