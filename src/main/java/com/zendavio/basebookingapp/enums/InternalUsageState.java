package com.zendavio.basebookingapp.enums;

/**
 * The effective state of a store with regard to internal usage.
 */
public enum InternalUsageState {

    /**
     * The usage of the store lies in the future.
     */
    Upcoming,
    /**
     * The store is not in use yet.
     */
    NotInUseYet,
    /**
     * The store is currently in use.
     */
    CurrentlyInUse,
    /**
     * The store is currently in use and its usage is delayed.
     */
    CurrentlyInUseAndDelayed,
    /**
     * The store is currently not in use but has already been used before.
     */
    CurrentlyNotUsedButHasAlreadyBeenUsedBefore,
    /**
     * The store has never been used and its usage time is over.
     */
    HasNeverBeenUsedAndUsageTimeIsOver,
    /**
     * The store has been used and its usage is ended.
     */
    HasBeenUsedAndUsageIsEnded
}
