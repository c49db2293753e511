/*
 * A write-only body with no getters. Gson serializes the Object payload by its runtime class, so
 * that class's fields appear under payload.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

/**
 * Body of a step result: the service that produced it (null for personal data) and its payload.
 */
public class ServiceResult {

    // {"service":"ixrerex","payload":{"value":"<token>"}}; a null service is left out by Gson.

    private String service;
    private Object payload;

    public ServiceResult(String service, Object payload) {
        this.service = service;
        this.payload = payload;
    }
}
