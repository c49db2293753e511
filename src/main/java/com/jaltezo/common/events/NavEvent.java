/*
 * Empty base type for navigation events; PopUpEvent is a field-less subclass.
 */
package com.jaltezo.common.events;

public abstract class NavEvent {
}
