/*
 * Two smart-access commands, BeginTrip and EndTrip, with no fields or methods.
 */
package com.zendavio.cocosoftrestapi.enums.smart_access;

public enum SmartAccessCommand {
	BeginTrip, EndTrip
}
