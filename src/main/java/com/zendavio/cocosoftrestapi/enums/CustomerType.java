/*
 * Two customer kinds, Private and Business, with no added behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum CustomerType {
	Private, Business;
}
