/*
 * Holds one reservation as a serializable bean: its local and UTC period, the booked item, kind,
 * category, location and city, the customer, driver and smartcard, flags, remarks, timestamps,
 * states, prices and custom field values. Values come in through the long constructor or the
 * setters. getPostReservationData turns the booking options plus an offer id into post data.
 * createChangeRequest turns the ids of the booked objects plus a new period and driver into a
 * change request. Equality and hashing use only id, so other fields can change without changing
 * identity.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.enums.InsuranceType;
import com.zendavio.cocosoftrestapi.enums.ReservationStateType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Reservation content class
 *
 */
@SuppressWarnings("WeakerAccess")
public class Reservation implements Serializable {

    /**
     * Fixed stream version; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -2268663466210115611L;

    /**
     * This is the only input of equals and hashCode; null is allowed, and two reservations with
     * null id count as equal.
     */
    private Integer id;
    /**
     * from/until (Date) and fromUtc/untilUtc (Joda DateTime) are stored separately: no method
     * derives one pair from the other, so setting one leaves the other unchanged.
     */
    private Date from;
    private Date until;
    private DateTime fromUtc;
    private DateTime untilUtc;
    private DeviceCapabilities deviceCapabilities;
    /**
     * createChangeRequest reads getId() from item, kind, category, location and city, so all five
     * must be non-null before it is called; item, category and location also feed hasImages.
     */
    private Item item;
    private Kind kind;
    private Category category;
    private Location location;
    private City city;
    private Customer customer;
    private BookingType bookingType;
    private Smartcard smartcard;
    private Systemuser creationSystemuser;
    /**
     * The Boolean flags may be null; unboxing a getter result such as getFixed() into a boolean
     * then throws NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    private Boolean fixed;
    private Boolean free;
    private Boolean classBooked;
    private String internalRemark;
    private String externalRemark;
    private String callcenterComment;
    private Boolean warningRight;
    /**
     * createChangeRequest reads driver.getId() only when it is given no new driver id.
     */
    private Driver driver;
    /**
     * toString prints tan and tempPin only as "****" or null, never their content.
     */
    private String tan;
    private String tempPin;
    private String freeDriver;
    private String insurancePackageName;
    private InsuranceType insuranceType;
    /**
     * comma-separated String, see getReceivedInformation
     */
    private String receivedInformation;
    private DateTime receivedInformationTimestampUtc;
    private DateTime immovableTimestampUtc;
    private Boolean immovableTimestampReached;
    /**
     * Both prices are nullable wrappers; priceAsBooked appears in toString, actualPrice does not.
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
     * The constructor, setter and getter all pass the same map reference, so changes made through
     * getCustomFieldValues() alter this reservation's map, which getPostReservationData also
     * passes on.
     */
    private Map<Integer, CustomFieldValue> customFieldValues;

    // SmartAccess
    private SmartAccessData smartAccess;
    /**
     * Neither constructor assigns the three SmartAccess fields, and this class has only getters
     * for them.
     */
    private DateTime smartAccessTokenAvailableTimestampUtc;
    private String smartAccessErrorIncidentId;


    /**
     * Leaves every field null, so the setters must fill item, kind, category, location, city and
     * customer before createChangeRequest can run without NullPointerException.
     */
    @SuppressWarnings("unused")
    public Reservation() {
    }

    /**
     * Arguments are matched only by position, and many neighbours share a type (internalRemark,
     * externalRemark and callcenterComment, or the runs of DateTime and Boolean values), so a
     * swapped pair still compiles and stores values in the wrong fields.
     */
    public Reservation(Integer id, Date from, Date until, DateTime fromUtc, DateTime untilUtc,
                       DeviceCapabilities deviceCapabilities, Item item, Kind kind, Category category, Location location, City city,
                       Customer customer, BookingType bookingType, Smartcard smartcard, Systemuser creationSystemuser, Boolean fixed,
                       Boolean free, Boolean classBooked, String internalRemark, String externalRemark, String callcenterComment,
                       Boolean warningRight, Driver driver, String tan, String tempPin, String freeDriver, String insurancePackageName,
                       InsuranceType insuranceType, String receivedInformation, DateTime receivedInformationTimestampUtc,
                       DateTime immovableTimestampUtc, Boolean immovableTimestampReached, Double priceAsBooked, Boolean availableForRideSharing,
                       String destination, Boolean spontaneous, Boolean suppressSendingOfMessages, DateTime creationTimeStampUtc,
                       DateTime lastChangedTimeStampUtc, DateTime mainChangeTimestampUtc, Systemuser mainChangeSystemuser,
                       Systemuser systemuser, ReservationStateType state, UsageStateType usageState, Double actualPrice, Double milage,
                       ReservationBehaviour behaviour, PriceInfo costInfo, Map<Integer, CustomFieldValue> customFieldValues) {
        super();
        this.id = id;
        this.from = from;
        this.until = until;
        this.fromUtc = fromUtc;
        this.untilUtc = untilUtc;
        this.deviceCapabilities = deviceCapabilities;
        this.item = item;
        this.kind = kind;
        this.category = category;
        this.location = location;
        this.city = city;
        this.customer = customer;
        this.bookingType = bookingType;
        this.smartcard = smartcard;
        this.creationSystemuser = creationSystemuser;
        this.fixed = fixed;
        this.free = free;
        this.classBooked = classBooked;
        this.internalRemark = internalRemark;
        this.externalRemark = externalRemark;
        this.callcenterComment = callcenterComment;
        this.warningRight = warningRight;
        this.driver = driver;
        this.tan = tan;
        this.tempPin = tempPin;
        this.freeDriver = freeDriver;
        this.insurancePackageName = insurancePackageName;
        this.insuranceType = insuranceType;
        this.receivedInformation = receivedInformation;
        this.receivedInformationTimestampUtc = receivedInformationTimestampUtc;
        this.immovableTimestampUtc = immovableTimestampUtc;
        this.immovableTimestampReached = immovableTimestampReached;
        this.priceAsBooked = priceAsBooked;
        this.availableForRideSharing = availableForRideSharing;
        this.destination = destination;
        this.spontaneous = spontaneous;
        this.suppressSendingOfMessages = suppressSendingOfMessages;
        this.creationTimeStampUtc = creationTimeStampUtc;
        this.lastChangedTimeStampUtc = lastChangedTimeStampUtc;
        this.mainChangeTimestampUtc = mainChangeTimestampUtc;
        this.mainChangeSystemuser = mainChangeSystemuser;
        this.systemuser = systemuser;
        this.state = state;
        this.usageState = usageState;
        this.actualPrice = actualPrice;
        this.milage = milage;
        this.behaviour = behaviour;
        this.costInfo = costInfo;
        this.customFieldValues = customFieldValues;
    }

    public PriceInfo getCostInfo() {
        return costInfo;
    }

    /**
     * Passes the id, the given offerId and the booking options: ride-sharing flag, destination,
     * driver, smartcard, message suppression, free driver, temp PIN, both remarks, insurance type,
     * call-centre comment and custom fields. The period, customer and booked objects are not
     * passed. Null fields go through as null, since nothing here checks them.
     */
    public PostReservationData getPostReservationData(int offerId) {
        return new PostReservationData(id, offerId, availableForRideSharing, destination, driver, smartcard, suppressSendingOfMessages, freeDriver,
                tempPin, internalRemark, externalRemark, insuranceType, callcenterComment,
                customFieldValues);
    }

    /**
     * Copies the reservation id, the customer, item, kind, category, location and city ids and the
     * booking type into a change request with the new period. The driver id is newDriverId when
     * given, otherwise the current driver's. For example, "D7" is used even if driver is null,
     * while a null newDriverId needs driver set, or driver.getId() throws NullPointerException.
     */
    public ReservationRequest createChangeRequest(Date newBegin, Date newEnd, String newDriverId) {
        return ReservationRequest.newChangeReservationRequest(this.id, customer.getId(), newBegin, newEnd, item.getId(), kind.getId(), category.getId(),
                location.getId(), city.getId(), bookingType, (newDriverId != null) ? newDriverId : driver.getId());
    }

    // Getter

    public Integer getId() {
        return id;
    }

    public DateTime getFromUtc() {
        return fromUtc;
    }

    public Date getFrom() {
        return from;
    }

    public DateTime getUntilUtc() {
        return untilUtc;
    }

    public Date getUntil() {
        return until;
    }

    public DeviceCapabilities getDeviceCapabilities() {
        return deviceCapabilities;
    }

    public Item getItem() {
        return item;
    }

    public Kind getKind() {
        return kind;
    }

    public Category getCategory() {
        return category;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Looks only at externalRemark; internalRemark and callcenterComment don't count. A
     * whitespace-only remark such as " " returns true, because isEmpty does not trim.
     */
    public boolean hasRemark() {
        return externalRemark != null && !externalRemark.isEmpty();
    }

    public City getCity() {
        return city;
    }

    public Customer getCustomer() {
        return customer;
    }

    public BookingType getBookingType() {
        return bookingType;
    }

    public Smartcard getSmartcard() {
        return smartcard;
    }

    public Systemuser getCreationSystemuser() {
        return creationSystemuser;
    }

    public Boolean getFixed() {
        return fixed;
    }

    public Boolean getFree() {
        return free;
    }

    public Boolean getClassBooked() {
        return classBooked;
    }

    public String getInternalRemark() {
        return internalRemark;
    }

    public String getExternalRemark() {
        return externalRemark;
    }

    public String getCallcenterComment() {
        return callcenterComment;
    }

    public Boolean getWarningRight() {
        return warningRight;
    }

    public Driver getDriver() {
        return driver;
    }

    public String getTan() {
        return tan;
    }

    public String getTempPin() {
        return tempPin;
    }

    public String getFreeDriver() {
        return freeDriver;
    }

    public String getInsurancePackageName() {
        return insurancePackageName;
    }

    public InsuranceType getInsuranceType() {
        return insuranceType;
    }

    public DateTime getReceivedInformationTimestampUtc() {
        return receivedInformationTimestampUtc;
    }

    public DateTime getImmovableTimestampUtc() {
        return immovableTimestampUtc;
    }

    public Boolean getImmovableTimestampReached() {
        return immovableTimestampReached;
    }

    public Double getPriceAsBooked() {
        return priceAsBooked;
    }

    public Boolean getAvailableForRideSharing() {
        return availableForRideSharing;
    }

    public String getDestination() {
        return destination;
    }

    public Boolean getSpontaneous() {
        return spontaneous;
    }

    public Boolean getSuppressSendingOfMessages() {
        return suppressSendingOfMessages;
    }

    public DateTime getCreationTimeStampUtc() {
        return creationTimeStampUtc;
    }

    public DateTime getLastChangedTimeStampUtc() {
        return lastChangedTimeStampUtc;
    }

    public DateTime getMainChangeTimestampUtc() {
        return mainChangeTimestampUtc;
    }

    public Systemuser getMainChangeSystemuser() {
        return mainChangeSystemuser;
    }

    public Systemuser getSystemuser() {
        return systemuser;
    }

    public ReservationStateType getState() {
        return state;
    }

    public UsageStateType getUsageState() {
        return usageState;
    }

    public void setUsageState(UsageStateType usageState) {
        this.usageState = usageState;
    }

    public Map<Integer, CustomFieldValue> getCustomFieldValues() {
        return this.customFieldValues;
    }

    public Double getActualPrice() {
        return actualPrice;
    }

    public Double getMilage() {
        return milage;
    }

    public ReservationBehaviour getBehaviour() {
        return behaviour;
    }

    public String getSmartAccessErrorIncidentId() {
        return smartAccessErrorIncidentId;
    }

    public DateTime getSmartAccessTokenAvailableTimestampUtc() {
        return smartAccessTokenAvailableTimestampUtc;
    }

    public SmartAccessData getSmartAccess() {
        return smartAccess;
    }

    /**
     * Masks tan and tempPin, so the result does not carry those values wherever it is
     * logged. from, until, receivedInformation, prices, milage, behaviour, costInfo and the
     * SmartAccess fields are left out.
     */
    @Override
    public String toString() {
        // Concatenation prints null fields as "null". For tan and tempPin only null stays null;
        // any other value, even "", becomes "****". The output shows whether a value exists but
        // never what it is.
        return "Reservation [id=" + id + ", fromUtc=" + fromUtc + ", untilUtc=" + untilUtc
                + ", deviceCapabilities=" + deviceCapabilities + ", item=" + item + ", kind=" + kind + ", category="
                + category + ", location=" + location + ", city=" + city + ", customer=" + customer + ", bookingType="
                + bookingType + ", smartcard=" + smartcard + ", creationSystemuser=" + creationSystemuser + ", fixed="
                + fixed + ", free=" + free + ", classBooked=" + classBooked + ", internalRemark=" + internalRemark
                + ", externalRemark=" + externalRemark + ", callcenterComment=" + callcenterComment + ", warningRight="
                + warningRight + ", driver=" + driver + ", tan=" + (tan == null ? null : "****")
                + ", tempPin=" + (tempPin == null ? null : "****")
                + ", freeDriver=" + freeDriver + ", insurancePackageName=" + insurancePackageName + ", insuranceType="
                + insuranceType + ", receivedInformationTimestampUtc=" + receivedInformationTimestampUtc
                + ", immovableTimestampUtc=" + immovableTimestampUtc + ", immovableTimestampReached="
                + immovableTimestampReached + ", priceAsBooked=" + priceAsBooked
                + ", availableForRideSharing=" + availableForRideSharing + ", destination=" + destination
                + ", spontaneous=" + spontaneous + ", suppressSendingOfMessages=" + suppressSendingOfMessages
                + ", creationTimeStampUtc=" + creationTimeStampUtc + ", lastChangedTimeStampUtc="
                + lastChangedTimeStampUtc + ", mainChangeTimestampUtc=" + mainChangeTimestampUtc
                + ", mainChangeSystemuser=" + mainChangeSystemuser + ", systemuser=" + systemuser
                + ", reservationState=" + state + ", usageState=" + usageState + ", customFieldValues=" + customFieldValues + "]";
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the value itself, so a null id gives 31*1+0 = 31 and id 5 gives 31+5
        // = 36. This matches equals because both use only id. Calling setId while the reservation
        // is in a HashSet or is a HashMap key leaves it in the wrong bucket, and lookups then miss
        // it.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Objects of another type are never equal.
        if (!(obj instanceof Reservation))
            return false;
        Reservation other = (Reservation) obj;
        // Null ids match only each other: a reservation with id null equals another with id null
        // but never one with id 3.
        if (id == null) {
            return other.id == null;
        } else return id.equals(other.id);
    }

    /**
     * @return List of values (values are trimmed) of the current receivedInformation field.
     */
    private ArrayList<String> getReceivedInformation() {
        // Splits on every comma and trims each piece; null gives an empty list. For example, " A,
        // B,,C" gives ["A", "B", "", "C"], and "A,B," gives ["A", "B"] because String.split drops
        // trailing empty strings, while "" gives one empty string.
        ArrayList<String> result = new ArrayList<>();
        if (receivedInformation != null) {
            String[] split = receivedInformation.split(",");
            for (String s : split) {
                result.add(s.trim());
            }
        }
        return result;
    }

    /**
     * Checks if this Reservation has item, category and location set and at least one of them has images.
     * @return true if item, category and location are not null and any of them has images
     */
    public boolean hasImages() {
        // The null checks come first, so hasImages is never called on a null reference; if any of
        // the three is null the result is false, even when the others have images.
        return item != null && category != null && location != null && (item.hasImages() || category.hasImages() || location.hasImages());
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public void setUntil(Date until) {
        this.until = until;
    }

    public void setFromUtc(DateTime fromUtc) {
        this.fromUtc = fromUtc;
    }

    public void setUntilUtc(DateTime untilUtc) {
        this.untilUtc = untilUtc;
    }

    public void setDeviceCapabilities(DeviceCapabilities deviceCapabilities) {
        this.deviceCapabilities = deviceCapabilities;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setKind(Kind kind) {
        this.kind = kind;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setBookingType(BookingType bookingType) {
        this.bookingType = bookingType;
    }

    public void setSmartcard(Smartcard smartcard) {
        this.smartcard = smartcard;
    }

    public void setCreationSystemuser(Systemuser creationSystemuser) {
        this.creationSystemuser = creationSystemuser;
    }

    public void setFixed(Boolean fixed) {
        this.fixed = fixed;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setClassBooked(Boolean classBooked) {
        this.classBooked = classBooked;
    }

    public void setInternalRemark(String internalRemark) {
        this.internalRemark = internalRemark;
    }

    public void setExternalRemark(String externalRemark) {
        this.externalRemark = externalRemark;
    }

    public void setCallcenterComment(String callcenterComment) {
        this.callcenterComment = callcenterComment;
    }

    public void setWarningRight(Boolean warningRight) {
        this.warningRight = warningRight;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public void setTan(String tan) {
        this.tan = tan;
    }

    public void setTempPin(String tempPin) {
        this.tempPin = tempPin;
    }

    public void setFreeDriver(String freeDriver) {
        this.freeDriver = freeDriver;
    }

    public void setInsurancePackageName(String insurancePackageName) {
        this.insurancePackageName = insurancePackageName;
    }

    public void setInsuranceType(InsuranceType insuranceType) {
        this.insuranceType = insuranceType;
    }

    /**
     * The raw string is kept as given; splitting and trimming happen only when
     * getReceivedInformation reads it.
     */
    public void setReceivedInformation(String receivedInformation) {
        this.receivedInformation = receivedInformation;
    }

    public void setReceivedInformationTimestampUtc(DateTime receivedInformationTimestampUtc) {
        this.receivedInformationTimestampUtc = receivedInformationTimestampUtc;
    }

    public void setImmovableTimestampUtc(DateTime immovableTimestampUtc) {
        this.immovableTimestampUtc = immovableTimestampUtc;
    }

    public void setImmovableTimestampReached(Boolean immovableTimestampReached) {
        this.immovableTimestampReached = immovableTimestampReached;
    }

    public void setPriceAsBooked(Double priceAsBooked) {
        this.priceAsBooked = priceAsBooked;
    }

    public void setAvailableForRideSharing(Boolean availableForRideSharing) {
        this.availableForRideSharing = availableForRideSharing;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setSpontaneous(Boolean spontaneous) {
        this.spontaneous = spontaneous;
    }

    public void setSuppressSendingOfMessages(Boolean suppressSendingOfMessages) {
        this.suppressSendingOfMessages = suppressSendingOfMessages;
    }

    public void setCreationTimeStampUtc(DateTime creationTimeStampUtc) {
        this.creationTimeStampUtc = creationTimeStampUtc;
    }

    public void setLastChangedTimeStampUtc(DateTime lastChangedTimeStampUtc) {
        this.lastChangedTimeStampUtc = lastChangedTimeStampUtc;
    }

    public void setMainChangeTimestampUtc(DateTime mainChangeTimestampUtc) {
        this.mainChangeTimestampUtc = mainChangeTimestampUtc;
    }

    public void setMainChangeSystemuser(Systemuser mainChangeSystemuser) {
        this.mainChangeSystemuser = mainChangeSystemuser;
    }

    public void setSystemuser(Systemuser systemuser) {
        this.systemuser = systemuser;
    }

    public void setState(ReservationStateType state) {
        this.state = state;
    }

    public void setActualPrice(Double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setMilage(Double milage) {
        this.milage = milage;
    }

    public void setBehaviour(ReservationBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public void setCostInfo(PriceInfo costInfo) {
        this.costInfo = costInfo;
    }

    /**
     * Stores the map reference itself; null is accepted and is then passed on unchanged by
     * getPostReservationData and returned by getCustomFieldValues.
     */
    public void setCustomFieldValues(Map<Integer, CustomFieldValue> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }
}
