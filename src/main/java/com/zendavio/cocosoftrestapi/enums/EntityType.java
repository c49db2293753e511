/*
 * Three entity kinds, Location, Item and Category, as plain constants.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum EntityType {
	Location, Item, Category;
}
