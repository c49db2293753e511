/*
 * Three results: Unknown first, then Accepted and Rejected.
 */
package com.zendavio.cocosoftrestapi.enums.smart_access;

public enum SmartAccessResult {
	Unknown, Accepted, Rejected
}
