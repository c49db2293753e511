/*
 * Five form behaviours, each of which answers three questions through its own methods: whether the
 * destination field is visible, whether ridesharing is visible, and whether the destination field
 * is mandatory.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum RidesharingDestinationFieldBehaviour {
	NoRidesharingNoDestinationField, NoRidesharingDestinationFieldOptional, NoRidesharingDestinationFieldMandatory, RidesharingDestinationFieldOptionalOnlyWhenNotShared, RidesharingDestinationFieldAlwaysMandatory;

	/**
	 * True for every constant except NoRidesharingNoDestinationField.
	 */
	public boolean isDestinationFieldVisible() {
		if (equals(NoRidesharingNoDestinationField)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True only for the two Ridesharing-prefixed constants, and false for all three NoRidesharing
	 * ones.
	 */
	public boolean isRideSharingVisible() {
		if (equals(RidesharingDestinationFieldAlwaysMandatory) ||
				equals(RidesharingDestinationFieldOptionalOnlyWhenNotShared)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for three constants, including RidesharingDestinationFieldOptionalOnlyWhenNotShared,
	 * and false for the other two.
	 */
	public boolean isDestinationFieldMandatory() {
		if (equals(RidesharingDestinationFieldAlwaysMandatory)
				|| equals(NoRidesharingDestinationFieldMandatory) ||
				equals(RidesharingDestinationFieldOptionalOnlyWhenNotShared)) {
			return true;
		} else {
			return false;
		}
	}
}
