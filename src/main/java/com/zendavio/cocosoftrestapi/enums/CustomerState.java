/*
 * Three customer states, Active, Inactive and Deleted, with no behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum CustomerState {
	Active, Inactive, Deleted;
}
