/*
 * Immutable pair of a reservation id and the VscAction for it, both fixed at construction.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.VscAction;

public class VirtualCardSwipe {

	private int reservationId;
	private VscAction vscAction;

	public VirtualCardSwipe(int reservationId, VscAction vscAction) {
		this.reservationId = reservationId;
		this.vscAction = vscAction;
	}

	public int getReservationId() {
		return reservationId;
	}

	public VscAction getVscAction() {
		return vscAction;
	}

}
