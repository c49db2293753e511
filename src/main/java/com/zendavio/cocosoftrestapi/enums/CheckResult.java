/*
 * Declares seventeen check names in lower camel case, with no fields or methods, so name() returns
 * each exactly as written, for example durationMaximum.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum CheckResult {
	beginMaximum, beginMinimum, bookingQuotaCheck, changeReservationData, changeStartDatebackBeforeBegin, changeStartPostponeBeforeBegin, changeStopDatebackAfterEnd, changeStopDatebackBeforeBegin, changeStopPostponeAfterEnd, changeStopPostponeBeforeBegin, durationMaximum, durationMinimum, nonMovableReservationsWillBeCancelled, revokeReservation, itemNormallyNotAllowedForCustomer, summary, terminationDate;
}
