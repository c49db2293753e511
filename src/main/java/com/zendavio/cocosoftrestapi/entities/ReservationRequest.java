/*
 * Carries the parameters of a reservation request in one mutable object. Two public factories
 * build it: one for a new reservation, which leaves reservationId null, and one for changing an
 * existing reservation, which passes that reservation's id. Both go through a private builder that
 * chains the fluent setters, each of which returns this. The booking type is stored only as its
 * numeric id, and the BookingType object itself is not kept.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.Date;

public class ReservationRequest implements Serializable {

	private static final long serialVersionUID = 8306099604184929854L;

	/**
	 * Null marks a new reservation; a change request holds the id of the reservation being
	 * changed.
	 */
	private Integer reservationId;
	private int customerId;
	private Date from;
	private Date until;
	private Integer itemId;
	private Integer kindId;
	private Integer categoryId;
	private Integer locationId;
	private int cityId;
	/**
	 * Holds the value of bookingType.getId(), not the enum.
	 */
	private int reservationType;
	/**
	 * Neither factory sets this flag, so it stays false unless setReservationTypeFree is called
	 * afterwards.
	 */
	private boolean reservationTypeFree;
	private String driverId;

	private static ReservationRequest newReservationRequest(
			Integer reservationId, int customerId, Date from, Date until,
			Integer itemId, Integer kindId, Integer categoryId,
			Integer locationId, int cityId, BookingType bookingType,
			String driverId) {
		// bookingType must not be null because getId() is called on it. Every chained setter
		// returns the same instance, so the chain yields the object created here.
		ReservationRequest reservationRequest = new ReservationRequest()
				.setReservationId(reservationId).setCustomerId(customerId)
				.setFrom(from).setUntil(until).setItemId(itemId)
				.setKindId(kindId).setCategoryId(categoryId)
				.setLocationId(locationId).setCityId(cityId)
				.setReservationType(bookingType.getId()).setDriverId(driverId);
		return reservationRequest;
	}

	/**
	 * Passes null as reservationId, so the result describes a reservation that does not exist yet.
	 */
	public static ReservationRequest newMakeReservationRequest(
			int customerId, Date from, Date until, Integer itemId,
			Integer kindId, Integer categoryId, Integer locationId, int cityId,
			BookingType bookingType, String driverId) {
		return newReservationRequest(null, customerId, from, until, itemId,
				kindId, categoryId, locationId, cityId, bookingType, driverId);
	}

	/**
	 * Takes the same fields as a new request, plus the reservationId of the reservation to change.
	 */
	public static ReservationRequest newChangeReservationRequest(
			Integer reservationId, int customerId, Date from, Date until,
			Integer itemId, Integer kindId, Integer categoryId,
			Integer locationId, int cityId, BookingType bookingType,
			String driverId) {
		return newReservationRequest(reservationId, customerId, from, until,
				itemId, kindId, categoryId, locationId, cityId, bookingType,
				driverId);
	}

	public Integer getReservationId() {
		return reservationId;
	}

	public ReservationRequest setReservationId(Integer reservationId) {
		this.reservationId = reservationId;
		return this;
	}

	public int getCustomerId() {
		return customerId;
	}

	public ReservationRequest setCustomerId(int customerId) {
		this.customerId = customerId;
		return this;
	}

	public Date getFrom() {
		return from;
	}

	/**
	 * Stores the Date reference itself, so later changes to that Date object also show up here.
	 */
	public ReservationRequest setFrom(Date from) {
		this.from = from;
		return this;
	}

	public Date getUntil() {
		return until;
	}

	public ReservationRequest setUntil(Date until) {
		this.until = until;
		return this;
	}

	public Integer getItemId() {
		return itemId;
	}

	public ReservationRequest setItemId(Integer itemId) {
		this.itemId = itemId;
		return this;
	}

	public Integer getKindId() {
		return kindId;
	}

	public ReservationRequest setKindId(Integer kindId) {
		this.kindId = kindId;
		return this;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public ReservationRequest setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
		return this;
	}

	public Integer getLocationId() {
		return locationId;
	}

	public ReservationRequest setLocationId(Integer locationId) {
		this.locationId = locationId;
		return this;
	}

	public int getCityId() {
		return cityId;
	}

	public ReservationRequest setCityId(int cityId) {
		this.cityId = cityId;
		return this;
	}

	public int getReservationType() {
		return reservationType;
	}

	public ReservationRequest setReservationType(int reservationType) {
		this.reservationType = reservationType;
		return this;
	}

	public boolean isReservationTypeFree() {
		return reservationTypeFree;
	}

	public ReservationRequest setReservationTypeFree(
			boolean reservationTypeFree) {
		this.reservationTypeFree = reservationTypeFree;
		return this;
	}

	public String getDriverId() {
		return driverId;
	}

	public ReservationRequest setDriverId(String driverId) {
		this.driverId = driverId;
		return this;
	}

}
