/*
 * Four reservation states, with Unknown first at ordinal 0.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum ReservationStateType {
	Unknown, New, Changed, Cancelled;
}
