/*
 * Four answer conditions, with Never declared first at ordinal 0.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum AnswerCondition {
	Never, WhenAnswerIsYes, WhenAnswerIsNo, WhenAnswerIsDigitInAssociatedDigitList;
}
