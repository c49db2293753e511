/*
 * Three warning levels, in order: None, WarningOverduePaymentsExist,
 * ErrorOverduePaymentsExceedProviderMax.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum WarningLevelEnum {
	None, WarningOverduePaymentsExist, ErrorOverduePaymentsExceedProviderMax;
}
