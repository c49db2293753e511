package com.zendavio.basebookingapp.enums;

/**
 * Every parameter field for a reservation can have different semantics depending on the type of the parameter.
 */
public enum ParameterFieldType {

    /**
     * A parameter stating availability for ride sharing
     */
    availableForRideSharing,
    /**
     * A parameter for additional destinations
     */
    destination,
    /**
     * A parameter for specifying information about the driver
     */
    driver,
    /**
     * A parameter which holds an external remark
     */
    externalRemark,
    /**
     * A parameter for the insurance type
     */
    insuranceType,
    /**
     * A parameter for any comments from the call center
     */
    callcenterComment
}
