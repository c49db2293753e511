/*
 * User record holding an id, a login name, a display name, a favourite location id and one boolean
 * flag. Values are set through the constructor and read through getters, and equals and hashCode
 * look at id only.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

public class Systemuser implements Serializable {

	private static final long serialVersionUID = 6663336298487838165L;

	private int id;
	private String loginName;
	private String displayName;
	private int favoriteLocationId;
	private boolean hasVirtualCardSwipeRight;

	/**
	 * Leaves id at 0 and both strings null, so any two instances built this way are equal to each
	 * other.
	 */
	public Systemuser() {
	}

	public Systemuser(int id, String loginName, String displayName,
			int favoriteLocationId, boolean hasVirtualCardSwipeRight) {
		super();
		this.id = id;
		this.loginName = loginName;
		this.displayName = displayName;
		this.favoriteLocationId = favoriteLocationId;
		this.hasVirtualCardSwipeRight = hasVirtualCardSwipeRight;
	}

	public int getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getFavoriteLocationId() {
		return favoriteLocationId;
	}

	public boolean hasVirtualCardSwipeRight() {
		return hasVirtualCardSwipeRight;
	}

	@Override
	public String toString() {
		return "Systemuser [id=" + id + ", loginName=" + loginName
				+ ", displayName=" + displayName + ", favoriteLocationId="
				+ favoriteLocationId + ", hasVirtualCardSwipeRight="
				+ hasVirtualCardSwipeRight + "]";
	}

	/**
	 * Returns 31 + id, so id 12 gives 43. Two users with the same id but different names act as
	 * the same key in maps and sets.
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
		// Requires an exact class match, so subclasses never compare equal to a Systemuser.
		if (getClass() != obj.getClass())
			return false;
		Systemuser other = (Systemuser) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
