/*
 * Read-only inputs of a cost estimate: a customer id, a from/until Date range, a km count and an
 * insurance flag. The getters return the stored Date objects themselves, not copies.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.Date;

@Deprecated
public class CostEstimateParameter implements Serializable {

	private int customerId;

	private Date from;

	private Date until;

	private int km;

	private boolean insurance;

	public int getCustomerId() {
		return customerId;
	}

	public Date getFrom() {
		return from;
	}

	public Date getUntil() {
		return until;
	}

	public int getKm() {
		return km;
	}

	public boolean isInsurance() {
		return insurance;
	}
}
