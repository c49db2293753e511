/*
 * Four check outcomes in ordinal order: NotChecked, Ok, Warning, NotOk.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum CheckResultType {
	NotChecked, Ok, Warning, NotOk;
}
