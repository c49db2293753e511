/*
 * Holds one set of reservation rules as read-only data. These cover unit length, gap, duration and
 * restriction limits, distances and check flags for changes and revocation, allowed shifts of
 * start and stop, class-reservation timing, and several flags. No method of this class assigns a
 * field, and the public no-arg constructor leaves every field at its Java default, so a populated
 * instance gets its values from outside these methods. Identity rests on the id alone, because
 * equals and hashCode ignore every other field.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

public class ReservationParameter implements Serializable {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 3983732710875192662L;

	/**
	 * Primitive fields such as id, reservationGap and the boolean flags default to 0 or false when
	 * absent, while Integer fields stay null. Only the Integer fields can show that a value was
	 * never given.
	 */
	private int id;
	private int externalId;
	private String name;
	private Integer minutesPerUnit;
	private int reservationGap;
	private boolean allowedCustomerChanges;
	private Integer restrictionsMinimum;
	private Integer restrictionsMaximum;
	private Integer durationMinimum;
	private Integer durationMaximum;
	private Integer changeDistance;
	/**
	 * The check flags are kept as raw strings, and no method here interprets them.
	 */
	private String changeDistanceCheckFlag;
	private Integer revokeDistance;
	private String revokeDistanceCheckFlag;
	private Integer priority;

	/**
	 * Each of these six values may be null and is returned as is; no method here combines or
	 * checks them.
	 */
	private Integer changeStartDatebackBeforeBegin;
	private Integer changeStartPostponeBeforeBegin;
	private Integer changeStopDatebackBeforeBegin;
	private Integer changeStopPostponeBeforeBegin;
	private Integer changeStopDatebackAfterEnd;
	private Integer changeStopPostponeAfterEnd;

	private boolean alwaysReturnSingleOffer;

	private Integer classResImmovableMinutesBeforeStart;
	private Integer classResOptimizationIntervalBefore;
	private Integer classResOptimizationIntervalAfter;
	private boolean ensureLiquidity;

	private boolean changeAllowChangingCustomer;

	/**
	 * Kept as a plain string; no method here maps it to a type or validates it.
	 */
	private String automaticShorteningType;
	private Integer automaticExtensionUnitCount;

	private Integer spontaneousUseUnitCount;
	private Integer handsOnTimeInMinutes;

	public ReservationParameter() {
	}

	public int getId() {
		return id;
	}

	public int getExternalId() {
		return externalId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returned as is and may be null, unlike the primitive reservationGap.
	 */
	public Integer getMinutesPerUnit() {
		return minutesPerUnit;
	}

	/**
	 * Boxes the primitive field, so the result is never null, and an absent gap reads as 0.
	 */
	public Integer getReservationGap() {
		return reservationGap;
	}

	public boolean isAllowedCustomerChanges() {
		return allowedCustomerChanges;
	}

	public Integer getRestrictionsMinimum() {
		return restrictionsMinimum;
	}

	public Integer getRestrictionsMaximum() {
		return restrictionsMaximum;
	}

	public Integer getDurationMinimum() {
		return durationMinimum;
	}

	public Integer getDurationMaximum() {
		return durationMaximum;
	}

	public Integer getChangeDistance() {
		return changeDistance;
	}

	public String getChangeDistanceCheckFlag() {
		return changeDistanceCheckFlag;
	}

	public Integer getRevokeDistance() {
		return revokeDistance;
	}

	public String getRevokeDistanceCheckFlag() {
		return revokeDistanceCheckFlag;
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getChangeStartDatebackBeforeBegin() {
		return changeStartDatebackBeforeBegin;
	}

	public Integer getChangeStartPostponeBeforeBegin() {
		return changeStartPostponeBeforeBegin;
	}

	public Integer getChangeStopDatebackBeforeBegin() {
		return changeStopDatebackBeforeBegin;
	}

	public Integer getChangeStopPostponeBeforeBegin() {
		return changeStopPostponeBeforeBegin;
	}

	public Integer getChangeStopDatebackAfterEnd() {
		return changeStopDatebackAfterEnd;
	}

	public Integer getChangeStopPostponeAfterEnd() {
		return changeStopPostponeAfterEnd;
	}

	public boolean isAlwaysReturnSingleOffer() {
		return alwaysReturnSingleOffer;
	}

	public Integer getClassResImmovableMinutesBeforeStart() {
		return classResImmovableMinutesBeforeStart;
	}

	public Integer getClassResOptimizationIntervalBefore() {
		return classResOptimizationIntervalBefore;
	}

	public Integer getClassResOptimizationIntervalAfter() {
		return classResOptimizationIntervalAfter;
	}

	public boolean isEnsureLiquidity() {
		return ensureLiquidity;
	}

	public boolean isChangeAllowChangingCustomer() {
		return changeAllowChangingCustomer;
	}

	public String getAutomaticShorteningType() {
		return automaticShorteningType;
	}

	public Integer getAutomaticExtensionUnitCount() {
		return automaticExtensionUnitCount;
	}

	public Integer getSpontaneousUseUnitCount() {
		return spontaneousUseUnitCount;
	}

	/**
	 * Returns int from an Integer field, so Java unboxes it. The field must be non-null when this
	 * is called, because unboxing a null value throws NullPointerException.
	 */
	public int getHandsOnTimeInMinutes() {
		return handsOnTimeInMinutes;
	}
	
	
	@Override
	public int hashCode() {
		// Uses only the id, matching equals. For example, id 3 gives 34, and two parameters with
		// the same id get the same hash whatever their other fields hold.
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
		// Uses an exact class check, so a subclass instance never equals a plain
		// ReservationParameter even when it has the same id.
		if (getClass() != obj.getClass())
			return false;
		ReservationParameter other = (ReservationParameter) obj;
		if (id != other.id)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists every field. A null Integer or String field appears as the text null through
		// string concatenation.
		return "ReservationParameter [id=" + id + ", externalId=" + externalId + ", name=" + name + ", minutesPerUnit=" + minutesPerUnit + ", reservationGap=" + reservationGap
				+ ", allowedCustomerChanges=" + allowedCustomerChanges + ", restrictionsMinimum=" + restrictionsMinimum + ", restrictionsMaximum=" + restrictionsMaximum + ", durationMinimum="
				+ durationMinimum + ", durationMaximum=" + durationMaximum + ", changeDistance=" + changeDistance + ", changeDistanceCheckFlag=" + changeDistanceCheckFlag + ", revokeDistance="
				+ revokeDistance + ", revokeDistanceCheckFlag=" + revokeDistanceCheckFlag + ", priority=" + priority + ", changeStartDatebackBeforeBegin=" + changeStartDatebackBeforeBegin
				+ ", changeStartPostponeBeforeBegin=" + changeStartPostponeBeforeBegin + ", changeStopDatebackBeforeBegin=" + changeStopDatebackBeforeBegin + ", changeStopPostponeBeforeBegin="
				+ changeStopPostponeBeforeBegin + ", changeStopDatebackAfterEnd=" + changeStopDatebackAfterEnd + ", changeStopPostponeAfterEnd=" + changeStopPostponeAfterEnd
				+ ", alwaysReturnSingleOffer=" + alwaysReturnSingleOffer + ", classResImmovableMinutesBeforeStart=" + classResImmovableMinutesBeforeStart
				+ ", classResOptimizationIntervalBefore=" + classResOptimizationIntervalBefore + ", classResOptimizationIntervalAfter=" + classResOptimizationIntervalAfter + ", ensureLiquidity="
				+ ensureLiquidity + ", changeAllowChangingCustomer=" + changeAllowChangingCustomer + ", automaticShorteningType=" + automaticShorteningType + ", automaticExtensionUnitCount="
				+ automaticExtensionUnitCount + ", spontaneousUseUnitCount=" + spontaneousUseUnitCount + ", handsOnTimeInMinutes=" + handsOnTimeInMinutes + "]";
	}

}
