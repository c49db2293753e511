/*
 * A navigation event with no fields, so its type alone carries the meaning.
 */
package com.jaltezo.common.events;

public final class PopUpEvent extends NavEvent {
}
