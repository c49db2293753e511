/*
 * Empty final subclass of NavEvent, adding no fields or behaviour of its own.
 */
package app.nav;

import com.jaltezo.common.events.NavEvent;

public final class FinishNavEvent extends NavEvent {}
