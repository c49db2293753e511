/*
 * Holds GeoJSON feature properties and derives display text from name, operator, website and
 * source through fallback getters.
 */
package com.zendavio.cocosoftrestapi.geojson;

public class Properties {

	private String amenity;
	private String name;
	private String operator;
	private String website;
	private String description;
	private String source;
	private String imageUrl;
	private Integer locationId;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAmenity() {
		return amenity;
	}

	public String getName() {
		return name;
	}

	public String getOperator() {
		return operator;
	}

	/**
	 * Falls back from website to source, and returns null when both are null.
	 */
	public String getWebsite() {
		return (website != null) ? website : (source != null) ? source : null;
	}
	
	public String getTitle() {
		return (name != null) ? name : ((operator != null) ? operator : null);
	}
	
	/**
	 * With name X and operator Y, the title is X and this returns Y. With no name, operator
	 * becomes the title and this returns null, so operator is never shown twice.
	 */
	public String getDesc() {
		return (name != null && operator != null) ? operator : null;
	}

	public Integer getLocationId() {
		return locationId;
	}

	@Override
	public String toString() {
		return "Properties [amenity=" + amenity + ", name=" + name
				+ ", operator=" + operator + ", website=" + website
				+ ", source=" + source + ", locationId=" + locationId + "]";
	}

	public String getDescription() {
		return description;
	}
}
