/*
 * Collects the values of a reservation one at a time and then turns them into a Reservation in a
 * single constructor call. Each setter stores its argument in the matching field and returns the
 * same builder, so calls can be chained and given in any order. A later call to the same setter
 * replaces the earlier value. createReservation reads every field at the moment it is called, so
 * the builder can be reused, and any value that was never set reaches the constructor as null.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.enums.InsuranceType;
import com.zendavio.cocosoftrestapi.enums.ReservationStateType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;

import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

public class ReservationBuilder {

	/**
	 * Every field is a reference type, using wrappers such as Integer, Boolean and Double rather
	 * than primitives. An unset field therefore stays null instead of 0 or false, and that null is
	 * what the Reservation constructor receives.
	 */
	private Integer id;

	/**
	 * The java.util.Date pair and the Joda DateTime pair below are stored independently, and
	 * nothing here derives one from the other. A caller that sets only from and until passes null
	 * for fromUtc and untilUtc, and the reverse is also true.
	 */
	private Date from;
	private Date until;
	private DateTime fromUtc;
	private DateTime untilUtc;
	private DeviceCapabilities deviceCapabilities;
	private Item item;
	private Kind kind;
	private Category category;
	private Location location;
	private City city;
	private Customer customer;
	private BookingType bookingType;
	private Smartcard smartcard;
	private Systemuser creationSystemuser;
	private Boolean fixed;
	private Boolean free;
	private Boolean classBooked;
	private String internalRemark;
	private String externalRemark;
	private String callcenterComment;
	private Boolean warningRight;
	private Driver driver;
	private String tan;
	private String tempPin;
	private String freeDriver;

	/**
	 * The package name and the insurance type are separate values, and the builder does not check
	 * that they agree.
	 */
	private String insurancePackageName;
	private InsuranceType insuranceType;

	/**
	 * The text and its timestamp are set by separate calls. Setting one leaves the other as it
	 * was, which is null if it was never set.
	 */
	private String receivedInformation;
	private DateTime receivedInformationTimestampUtc;

	/**
	 * The reached flag is not computed from the timestamp here. Each must be set on its own, so
	 * they match only if the caller passes matching values.
	 */
	private DateTime immovableTimestampUtc;
	private Boolean immovableTimestampReached;

	/**
	 * The booked price and actualPrice further down are kept apart, and neither setter fills the
	 * other.
	 */
	private Double priceAsBooked;

	private Boolean availableForRideSharing;
	private String destination;
	private Boolean spontaneous;
	private Boolean suppressSendingOfMessages;
	private DateTime creationTimeStampUtc;
	private DateTime lastChangedTimeStampUtc;
	private DateTime mainChangeTimestampUtc;
	private Systemuser mainChangeSystemuser;

	private Systemuser systemuser;

	private ReservationStateType state;
	private UsageStateType usageState;

	private Double actualPrice;
	private Double milage;

	private ReservationBehaviour behaviour;

	private PriceInfo costInfo;

	/**
	 * The map is stored by reference and the builder makes no copy. Changes the caller later makes
	 * to this map are seen by the builder and passed on by createReservation.
	 */
	private Map<Integer, CustomFieldValue> customFieldValues;

	/**
	 * Starts with every field null; there are no defaults to override.
	 */
	public ReservationBuilder() {
	}

	/**
	 * Returning this is what allows chains such as new
	 * ReservationBuilder().setId(7).setFixed(true).createReservation().
	 */
	public ReservationBuilder setId(Integer id) {
		this.id = id;
		return this;
	}

	public ReservationBuilder setFrom(Date from) {
		this.from = from;
		return this;
	}

	public ReservationBuilder setUntil(Date until) {
		this.until = until;
		return this;
	}

	public ReservationBuilder setFromUtc(DateTime fromUtc) {
		this.fromUtc = fromUtc;
		return this;
	}

	public ReservationBuilder setUntilUtc(DateTime untilUtc) {
		this.untilUtc = untilUtc;
		return this;
	}

	public ReservationBuilder setDeviceCapabilities(
			DeviceCapabilities deviceCapabilities) {
		this.deviceCapabilities = deviceCapabilities;
		return this;
	}

	public ReservationBuilder setItem(Item item) {
		this.item = item;
		return this;
	}

	public ReservationBuilder setKind(Kind kind) {
		this.kind = kind;
		return this;
	}

	public ReservationBuilder setCategory(Category category) {
		this.category = category;
		return this;
	}

	public ReservationBuilder setLocation(Location location) {
		this.location = location;
		return this;
	}

	public ReservationBuilder setCity(City city) {
		this.city = city;
		return this;
	}

	public ReservationBuilder setCustomer(Customer customer) {
		this.customer = customer;
		return this;
	}

	public ReservationBuilder setBookingType(BookingType bookingType) {
		this.bookingType = bookingType;
		return this;
	}

	public ReservationBuilder setSmartcard(Smartcard smartcard) {
		this.smartcard = smartcard;
		return this;
	}

	public ReservationBuilder setCreationSystemuser(Systemuser creationSystemuser) {
		this.creationSystemuser = creationSystemuser;
		return this;
	}

	public ReservationBuilder setFixed(Boolean fixed) {
		this.fixed = fixed;
		return this;
	}

	public ReservationBuilder setFree(Boolean free) {
		this.free = free;
		return this;
	}

	public ReservationBuilder setClassBooked(Boolean classBooked) {
		this.classBooked = classBooked;
		return this;
	}

	public ReservationBuilder setInternalRemark(String internalRemark) {
		this.internalRemark = internalRemark;
		return this;
	}

	public ReservationBuilder setExternalRemark(String externalRemark) {
		this.externalRemark = externalRemark;
		return this;
	}

	public ReservationBuilder setCallcenterComment(String callcenterComment) {
		this.callcenterComment = callcenterComment;
		return this;
	}

	public ReservationBuilder setWarningRight(Boolean warningRight) {
		this.warningRight = warningRight;
		return this;
	}

	public ReservationBuilder setDriver(Driver driver) {
		this.driver = driver;
		return this;
	}

	public ReservationBuilder setTan(String tan) {
		this.tan = tan;
		return this;
	}

	public ReservationBuilder setTempPin(String tempPin) {
		this.tempPin = tempPin;
		return this;
	}

	public ReservationBuilder setFreeDriver(String freeDriver) {
		this.freeDriver = freeDriver;
		return this;
	}

	public ReservationBuilder setInsurancePackageName(
			String insurancePackageName) {
		this.insurancePackageName = insurancePackageName;
		return this;
	}

	public ReservationBuilder setInsuranceType(InsuranceType insuranceType) {
		this.insuranceType = insuranceType;
		return this;
	}

	public ReservationBuilder setReceivedInformation(String receivedInformation) {
		this.receivedInformation = receivedInformation;
		return this;
	}

	public ReservationBuilder setReceivedInformationTimestampUtc(
			DateTime receivedInformationTimestampUtc) {
		this.receivedInformationTimestampUtc = receivedInformationTimestampUtc;
		return this;
	}

	public ReservationBuilder setImmovableTimestampUtc(
			DateTime immovableTimestampUtc) {
		this.immovableTimestampUtc = immovableTimestampUtc;
		return this;
	}

	public ReservationBuilder setImmovableTimestampReached(
			Boolean immovableTimestampReached) {
		this.immovableTimestampReached = immovableTimestampReached;
		return this;
	}

	public ReservationBuilder setPriceAsBooked(Double priceAsBooked) {
		this.priceAsBooked = priceAsBooked;
		return this;
	}

	public ReservationBuilder setAvailableForRideSharing(
			Boolean availableForRideSharing) {
		this.availableForRideSharing = availableForRideSharing;
		return this;
	}

	public ReservationBuilder setDestination(String destination) {
		this.destination = destination;
		return this;
	}

	public ReservationBuilder setSpontaneous(Boolean spontaneous) {
		this.spontaneous = spontaneous;
		return this;
	}

	public ReservationBuilder setSuppressSendingOfMessages(
			Boolean suppressSendingOfMessages) {
		this.suppressSendingOfMessages = suppressSendingOfMessages;
		return this;
	}

	public ReservationBuilder setCreationTimeStampUtc(
			DateTime creationTimeStampUtc) {
		this.creationTimeStampUtc = creationTimeStampUtc;
		return this;
	}

	public ReservationBuilder setLastChangedTimeStampUtc(
			DateTime lastChangedTimeStampUtc) {
		this.lastChangedTimeStampUtc = lastChangedTimeStampUtc;
		return this;
	}

	public ReservationBuilder setMainChangeTimestampUtc(
			DateTime mainChangeTimestampUtc) {
		this.mainChangeTimestampUtc = mainChangeTimestampUtc;
		return this;
	}

	public ReservationBuilder setMainChangeSystemuser(
			Systemuser mainChangeSystemuser) {
		this.mainChangeSystemuser = mainChangeSystemuser;
		return this;
	}

	public ReservationBuilder setSystemuser(Systemuser systemuser) {
		this.systemuser = systemuser;
		return this;
	}

	public ReservationBuilder setState(ReservationStateType state) {
		this.state = state;
		return this;
	}

	public ReservationBuilder setUsageState(UsageStateType usageState) {
		this.usageState = usageState;
		return this;
	}

	public ReservationBuilder setActualPrice(Double actualPrice) {
		this.actualPrice = actualPrice;
		return this;
	}

	public ReservationBuilder setMilage(Double milage) {
		this.milage = milage;
		return this;
	}

	public ReservationBuilder setBehaviour(ReservationBehaviour behaviour) {
		this.behaviour = behaviour;
		return this;
	}

	public ReservationBuilder setCostInfo(PriceInfo costInfo){
		this.costInfo = costInfo;
		return this;
	}

	public ReservationBuilder setCustomFieldValues(
			Map<Integer, CustomFieldValue> customFieldValues) {
		this.customFieldValues = customFieldValues;
		return this;
	}

	/**
	 * Builds a new Reservation from the current field values each time it is called. Two calls
	 * with no setter in between pass the same arguments, and setting a field after the first call
	 * affects only later calls.
	 */
	public Reservation createReservation() {
		// Arguments are positional and must follow the Reservation constructor's parameter order.
		// Many neighbours share a type: from and until, the UTC DateTime pairs, the Boolean flags
		// and the String remarks. Swapping two of these still compiles but puts values in the
		// wrong place.
		return new Reservation(id, from, until, fromUtc, untilUtc, deviceCapabilities, item, kind, category, location, city,
				customer, bookingType, smartcard, creationSystemuser, fixed, free, classBooked, internalRemark, externalRemark,
				callcenterComment, warningRight, driver, tan, tempPin, freeDriver, insurancePackageName, insuranceType,
				receivedInformation, receivedInformationTimestampUtc, immovableTimestampUtc, immovableTimestampReached,
				priceAsBooked, availableForRideSharing, destination, spontaneous, suppressSendingOfMessages,
				creationTimeStampUtc, lastChangedTimeStampUtc, mainChangeTimestampUtc, mainChangeSystemuser, systemuser,
				state, usageState, actualPrice, milage, behaviour, costInfo, customFieldValues);
	}

}
