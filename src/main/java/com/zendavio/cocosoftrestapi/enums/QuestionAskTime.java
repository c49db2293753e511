/*
 * Three ask-time constants, declared from BeforeInputOfPin to AfterEndOfTrip.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum QuestionAskTime {
	BeforeInputOfPin, BeforeKeyWithdrawal, AfterEndOfTrip
}
