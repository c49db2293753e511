/*
 * Ten condition kinds, from Ignition to ChargeAdapter, with Unknown last.
 */
package com.zendavio.cocosoftrestapi.enums.smart_access;

public enum SmartAccessCondition {
	Ignition, KeyFob, PrimaryCard, SecondaryCard, PreviousTrip, Location, FuelLevel, Doors, ChargeAdapter, Unknown;
}
