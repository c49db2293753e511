/*
 * Two modes, FreeFloatingOnly and NoFreeFloating, as plain constants without behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum FreeFloatingMode {
	FreeFloatingOnly, NoFreeFloating
}
