/*
 * Four sources: Unknown first, then Bluetooth, GPRS and SMS.
 */
package com.zendavio.cocosoftrestapi.enums.smart_access;

public enum SmartAccessSource {
	Unknown, Bluetooth, GPRS, SMS
}
