/*
 * Card record whose values are set once by the full constructor, or left at defaults by the empty
 * one, and then only read through getters. Identity rests on id alone, which both equals and
 * hashCode use.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

public class Smartcard implements Serializable {

	private static final long serialVersionUID = 7841307410095452582L;

	private int id;
	private String name;
	private long cocosSerialnumber;
	private long electronicalSerialnumber;
	private long userNumber;
	private char userExtension;
	private int organisationId;

	public Smartcard() {
	}

	public Smartcard(int id, String name, long cocosSerialnumber,
			long electronicalSerialnumber, long userNumber, char userExtension,
			int organisationId) {
		super();
		this.id = id;
		this.name = name;
		this.cocosSerialnumber = cocosSerialnumber;
		this.electronicalSerialnumber = electronicalSerialnumber;
		this.userNumber = userNumber;
		this.userExtension = userExtension;
		this.organisationId = organisationId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getCocosSerialnumber() {
		return cocosSerialnumber;
	}

	public long getElectronicalSerialnumber() {
		return electronicalSerialnumber;
	}

	public long getUserNumber() {
		return userNumber;
	}

	public char getUserExtension() {
		return userExtension;
	}

	public int getOrganisationId() {
		return organisationId;
	}

	/**
	 * Returns 31 + id, so id 7 gives 31 + 7 = 38. It depends only on id, matching equals, so cards
	 * that differ only in other fields count as one in a HashSet.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means a subclass instance never equals a plain Smartcard, even with
		// the same id.
		if (getClass() != obj.getClass())
			return false;
		Smartcard other = (Smartcard) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * Lists every field, not just the id that decides equality.
	 */
	@Override
	public String toString() {
		return "Smartcard [id=" + id + ", name=" + name
				+ ", cocosSerialnumber=" + cocosSerialnumber
				+ ", electronicalSerialnumber=" + electronicalSerialnumber
				+ ", userNumber=" + userNumber + ", userExtension="
				+ userExtension + ", organisationId=" + organisationId + "]";
	}

}
