/*
 * Holds display settings for reservations: whether an insurance field is shown, whether ride
 * sharing is accepted by default, how the ride-sharing destination field behaves, and an optional
 * custom field number.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.RidesharingDestinationFieldBehaviour;

public class ReservationDetails {

	private boolean insuranceFieldVisible;
	private boolean ridesharingAcceptDefault;
	private RidesharingDestinationFieldBehaviour ridesharingDestinationFieldBehaviour;
	private Integer ridesharingDestinationCustomFieldNr;

	/**
	 * A null behaviour is replaced with NoRidesharingNoDestinationField and stored, so this getter
	 * never returns null.
	 */
	public RidesharingDestinationFieldBehaviour getRidesharingDestinationFieldBehaviour() {
		if (ridesharingDestinationFieldBehaviour == null) {
			ridesharingDestinationFieldBehaviour = RidesharingDestinationFieldBehaviour.NoRidesharingNoDestinationField;
		}
		return ridesharingDestinationFieldBehaviour;
	}

	public boolean isInsuranceFieldVisible() {
		return insuranceFieldVisible;
	}

	public boolean isRidesharingAcceptDefault() {
		return ridesharingAcceptDefault;
	}

	public Integer getRidesharingDestinationCustomFieldNr() {
		return ridesharingDestinationCustomFieldNr;
	}

}
