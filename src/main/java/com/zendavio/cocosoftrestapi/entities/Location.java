/*
 * Adds a name, an optional remark, a city id, a GPS position and a geo-fence flag to the inherited
 * image entity.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

/**
 * Description: Entity of a location (station) of the provider; id and images come from
 * AbstractImageEntity.
 */
public class Location extends AbstractImageEntity implements Serializable {

    private static final long serialVersionUID = 2093337464587364911L;

    private String name;
    private String remark;
    private int cityId;
    private GPSPosition position;
    /**
     * Boxed, so a reply without the flag leaves it null rather than false.
     */
    private Boolean hasGeoFence;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean hasRemark() {
        return remark != null && !remark.isEmpty();
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Returned as stored, so it is null when the reply has no position.
     */
    public GPSPosition getPosition() {
        return position;
    }

    /**
     * A missing flag counts as true, as for a location in MapElement.hasGeoFence.
     */
    public boolean hasGeoFence() {
        return hasGeoFence == null || hasGeoFence;
    }
}
