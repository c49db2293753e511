/*
 * Describes one reservation offer for a requested period, read through getters. Whether it is a
 * class booking decides which object supplies the title, description and map position. A class
 * booking uses the category and location, and any other offer uses the item. The check-result map
 * pairs each check with its outcome, which getCheckResultsForCheckResultType filters by. Equality
 * and the hash code depend only on the id.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.google.android.gms.maps.model.LatLng;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Provides information about a reservation offer at a specific time. An offer
 * contains a specific item, category, location, city and from/until. In case of
 * a class reservation, the category and location are initialized.
 */
public class ReservationOffer implements Serializable {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -3421737374456093410L;

	private int id;

	private Item item;
	private Category category;
	private Location location;
	private City city;

	private DateTime fromUtc;
	private DateTime untilUtc;

	/**
	 * The gap-adjusted times are kept beside fromUtc and untilUtc, and no method here computes one
	 * pair from the other.
	 */
	private DateTime fromWithGapUtc;
	private DateTime untilWithGapUtc;

	private boolean fixed;
	private boolean classbooked;
	private boolean shouldInsertIgnoreReason;

	private ArrayList<Integer> reservationsThatWillBeCancelled;

	private Map<CheckResult, CheckResultType> checkResult;

	private Date from;
	private Date until;

	public ReservationOffer() {
	}

	public int getId() {
		return id;
	}
	
	public Item getItem() {
		return item;
	}

	public Category getCategory() {
		return category;
	}

	public Location getLocation() {
		return location;
	}

	public City getCity() {
		return city;
	}

	public DateTime getFromUtc() {
		return fromUtc;
	}

	public DateTime getUntilUtc() {
		return untilUtc;
	}

	public DateTime getFromWithGapUtc() {
		return fromWithGapUtc;
	}

	public DateTime getUntilWithGapUtc() {
		return untilWithGapUtc;
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean isClassbooked() {
		return classbooked;
	}

	public boolean isShouldInsertIgnoreReason() {
		return shouldInsertIgnoreReason;
	}

	public ArrayList<Integer> getReservationsThatWillBeCancelled() {
		return reservationsThatWillBeCancelled;
	}

	/**
	 * Any exception in the lookup, such as one from a null category or item, is caught and the
	 * empty string is returned. A null name from getName is passed through as null.
	 */
	public String getTitle() {
		String title = "";
		try {
			if (isClassbooked()) {
				title = category.getName();
			} else {
				title = item.getName();
			}
		} catch (Exception e) {
		}
		return title;
	}

	public java.util.Date getFrom() {
		return from;
	}

	public java.util.Date getUntil() {
		return until;
	}

	/**
	 * Chooses between category and item with the same test as getTitle, but without a try block,
	 * so an exception from the lookup reaches the caller.
	 */
	public boolean hasDescription() {
		return isClassbooked() ? category.hasRemark() : item.hasRemark();
	}

	/**
	 * Follows the same pattern as getTitle: it returns the remark, or the empty string if the
	 * lookup throws.
	 */
	public String getDescription() {
		String title = "";
		try {
			if (isClassbooked()) {
				title = category.getRemark();
			} else {
				title = item.getRemark();
			}
		} catch (Exception e) {
		}
		return title;
	}

	/**
	 * A class booking uses the location's position. Otherwise the item's latest trip end is used
	 * only when the item is not in use and its GPS position is up to date, and the location's
	 * position is used in every other case. Any exception leaves the result null.
	 */
	public LatLng getPosition() {
		LatLng pos = null;

		try {
			if (isClassbooked()) {
				pos = location.getPosition().toLatLng();
			} else {
				pos = item.getIsItemNotInUseAndGpsPositionUpToDate() ? item.getLatestTripEndPosition().toLatLng() : location.getPosition().toLatLng();
			}
		} catch (Exception e) {
		}
		return pos;
	}

	public Map<CheckResult, CheckResultType> getCheckResult() {
		return checkResult;
	}

	/**
	 * Returns a new list of the checks whose outcome equals crt, in the map's key iteration order.
	 * The list is empty when no entry matches.
	 */
	public ArrayList<CheckResult> getCheckResultsForCheckResultType(CheckResultType crt) {
		ArrayList<CheckResult> result = new ArrayList<CheckResult>();

		for (CheckResult cr : checkResult.keySet()) {
			if (checkResult.get(cr).equals(crt)) {
				result.add(cr);
			}
		}
		return result;
	}

	/**
	 * The local from and until dates are not included.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("ReservationOffer").append(" [");
		buffer.append("id=").append(this.id);
		buffer.append(", ").append("item=").append(this.item);
		buffer.append(", ").append("category=").append(this.category);
		buffer.append(", ").append("location=").append(this.location);
		buffer.append(", ").append("city=").append(this.city);
		buffer.append(", ").append("fromUtc=").append(this.fromUtc);
		buffer.append(", ").append("untilUtc=").append(this.untilUtc);
		buffer.append(", ").append("fromWithGapUtc=").append(this.fromWithGapUtc);
		buffer.append(", ").append("untilWithGapUtc=").append(this.untilWithGapUtc);
		buffer.append(", ").append("fixed=").append(this.fixed);
		buffer.append(", ").append("classbooked=").append(this.classbooked);
		buffer.append(", ").append("shouldInsertIgnoreReason=").append(this.shouldInsertIgnoreReason);
		buffer.append(", ").append("reservationsThatWillBeCancelled=").append(this.reservationsThatWillBeCancelled);
		buffer.append(", ").append("checkResult=").append(this.checkResult);
		buffer.append("]");
		return buffer.toString();
	}

	@Override
	public int hashCode() {
		// Derived from the id alone so it stays consistent with equals; for example, id 12 gives
		// 43.
		return id + 31;
	}

	/**
	 * Compares the ids.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class comparison, so an instance of a subclass is never equal to a plain
		// ReservationOffer.
		if (getClass() != obj.getClass())
			return false;
		ReservationOffer other = (ReservationOffer) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
