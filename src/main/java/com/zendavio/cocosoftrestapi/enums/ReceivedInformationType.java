/*
 * Declares no constants, so only null can hold this type.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum ReceivedInformationType {
	;

}
