/*
 * Read-only holder for a GeoJSON feature collection. Nothing in the class assigns its fields, and
 * there is no constructor, so their values come from outside. getFeatures returns the stored list
 * itself.
 */
package com.zendavio.cocosoftrestapi.geojson;

import java.util.ArrayList;

public class FeatureCollection {

	private String type;
	private String generator;
	private String copyright;
	private String timestamp;
	private ArrayList<Feature> features;
	
	/**
	 * Never set in this class, so it stays 0 unless it is filled from outside.
	 */
	private int index;
	
	public String getType() {
		return type;
	}

	public String getGenerator() {
		return generator;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public ArrayList<Feature> getFeatures() {
		return features;
	}

	public int getIndex() {
		return index;
	}
	
	@Override
	public String toString() {
		return "FeatureCollection [type=" + type + ", generator=" + generator
				+ ", copyright=" + copyright + ", timestamp=" + timestamp
				+ ", features=" + features + ", index=" + index + "]";
	}
}
