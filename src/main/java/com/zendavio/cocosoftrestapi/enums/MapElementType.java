/*
 * Two map element kinds, Item and Location, with no fields or methods.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum MapElementType {
	Item, Location;
}
