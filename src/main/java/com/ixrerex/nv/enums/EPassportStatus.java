/*
 * Names four status values: verified, denied, not available and not performed.
 */
package com.ixrerex.nv.enums;

public enum EPassportStatus {
    VERIFIED,
    DENIED,
    NOT_AVAILABLE,
    NOT_PERFORMED;
}
