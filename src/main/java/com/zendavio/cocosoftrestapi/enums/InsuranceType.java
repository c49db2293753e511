/*
 * Three insurance kinds, with NoInsurance first, as plain constants without behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum InsuranceType {
	NoInsurance, TripInsurance, CustomerInsurancePackage;
}
