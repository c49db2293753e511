/*
 * Three action modes, Default, OnlyOpen and OnlyClose, as constants without behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum VscAction {
	Default, OnlyOpen, OnlyClose;
}
