/*
 * Three gender values, with Undefined first at ordinal 0.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum Gender {
	Undefined, Female, Male
}
