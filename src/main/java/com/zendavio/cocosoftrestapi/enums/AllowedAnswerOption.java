/*
 * Two constants naming the allowed answer formats: YesNo and Digit.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum AllowedAnswerOption {
	YesNo, Digit;
}
