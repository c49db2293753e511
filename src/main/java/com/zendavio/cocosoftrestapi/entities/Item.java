/*
 * Describes one item of the provider: its name, licence plate, equipment identifier, remark, fuel
 * level, last trip end position, location id, isElectric and maxRange, plus the id and images
 * inherited from AbstractImageEntity. Equality comes from the base class, so two Items match when
 * their inherited ids match. Some getters supply defaults: null Boolean flags become a stored
 * false, and a position that fails the legality check is returned as null.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.tools.Tools;

import java.io.Serializable;

/**
 * Description: Entity of an item of the provider.
 */
public class Item extends AbstractImageEntity implements Serializable {

	private static final long serialVersionUID = -7926677198814782220L;

	private String name;
	private String licencePlate;
	private String equipmentIdentifier;
	private String remark;
	private Integer fuelLevel;
	private GPSPosition latestTripEndPosition;
	private Integer locationId;
	private Boolean isItemNotInUseAndGpsPositionUpToDate;
	private Boolean isElectric;
	private Integer maxRange;

	public Item() {

	}

	/**
	 * Sets every field of this class but neither the inherited id nor the images. An Item built
	 * here therefore has id 0 and equals any other Item with id 0 until setId is called.
	 */
	public Item(String name, String licencePlate, String equipmentIdentifier, String remark, Integer fuelLevel,
			GPSPosition latestTripEndPosition, Integer locationId, Boolean isItemNotInUseAndGpsPositionUpToDate,
			Boolean isElectric, Integer maxRange) {
		this.name = name;
		this.licencePlate = licencePlate;
		this.equipmentIdentifier = equipmentIdentifier;
		this.remark = remark;
		this.fuelLevel = fuelLevel;
		this.latestTripEndPosition = latestTripEndPosition;
		this.locationId = locationId;
		this.isItemNotInUseAndGpsPositionUpToDate = isItemNotInUseAndGpsPositionUpToDate;
		this.isElectric = isElectric;
		this.maxRange = maxRange;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("Item{");
		sb.append("name='").append(name).append('\'');
		sb.append(", licencePlate='").append(licencePlate).append('\'');
		sb.append(", equipmentIdentifier='").append(equipmentIdentifier).append('\'');
		sb.append(", remark='").append(remark).append('\'');
		sb.append(", fuelLevel=").append(fuelLevel);
		sb.append(", latestTripEndPosition=").append(latestTripEndPosition);
		sb.append(", locationId=").append(locationId);
		sb.append(", isItemNotInUseAndGpsPositionUpToDate=").append(isItemNotInUseAndGpsPositionUpToDate);
		sb.append(", isElectric=").append(isElectric);
		sb.append(", maxRange=").append(maxRange);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * On a null flag this getter stores and returns false, as
	 * getIsItemNotInUseAndGpsPositionUpToDate does, so after the first call the field no longer
	 * shows that the value was absent.
	 */
	public Boolean getElectric() {
		if(isElectric==null) isElectric=false;
		return isElectric;
	}

	public Integer getMaxRange() {
		return maxRange;
	}


	public Boolean getIsItemNotInUseAndGpsPositionUpToDate() {
		if(isItemNotInUseAndGpsPositionUpToDate==null) isItemNotInUseAndGpsPositionUpToDate=false;
		return isItemNotInUseAndGpsPositionUpToDate;
	}

	/**
	 * True only for a non-null, non-empty remark; a remark of only spaces still counts as present.
	 */
	public boolean hasRemark() {
		return remark != null && !remark.isEmpty();
	}

	public boolean hasLicensePlate() {
		return licencePlate != null && !licencePlate.isEmpty();
	}

	public String getName() {
		return name;
	}

	public String getLicencePlate() {
		return licencePlate;
	}

	public String getEquipmentIdentifier() {
		return equipmentIdentifier;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getFuelLevel() {
		return fuelLevel;
	}

	/**
	 * Checks on every read and returns the stored position only when Tools.isGPSPositionLegal
	 * accepts it, otherwise null. Callers must handle null even when a position was received.
	 */
	public GPSPosition getLatestTripEndPosition() {
		return Tools.isGPSPositionLegal(latestTripEndPosition) ? latestTripEndPosition : null;
	}

	public Integer getLocationId() {
		return locationId;
	}
}
