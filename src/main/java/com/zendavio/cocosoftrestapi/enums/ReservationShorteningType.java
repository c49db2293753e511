/*
 * Four shortening modes, with NoShortening first, as plain constants without behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum ReservationShorteningType {
	NoShortening, RoundDownShortening, SpecificDateShortening, RoundUpShortening;
}
