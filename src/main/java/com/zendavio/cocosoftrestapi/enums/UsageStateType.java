/*
 * Six usage states, from NotInUseYet to HasBeenUsedAndUsageIsEnded, with no behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum UsageStateType {
	NotInUseYet, CurrentlyInUse, CurrentlyInUseAndDelayed, CurrentlyNotUsedButHasAlreadyBeenUsedBefore, HasNeverBeenUsedAndUsageTimeIsOver, HasBeenUsedAndUsageIsEnded;
}
