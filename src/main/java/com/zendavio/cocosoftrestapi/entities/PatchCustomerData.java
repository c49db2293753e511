package com.zendavio.cocosoftrestapi.entities;

/**
 * Description: Body of a PATCH on a customer (see PatchCustomer). Nothing builds one with values
 * yet, so no field is mapped.
 */
public class PatchCustomerData {
}
