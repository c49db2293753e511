/*
 * Service names that PutServiceResultRequest sends as strings through name().
 */
package com.zendavio.basebookingapp.tools.onboarding.enums;

public enum ServiceType {

    ixrerex,
    stripe,
}
