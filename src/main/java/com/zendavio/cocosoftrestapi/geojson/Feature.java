/*
 * Read-only pair of geometry and properties, each null when the feature in the reply omits it.
 */
package com.zendavio.cocosoftrestapi.geojson;

/**
 * One GeoJSON feature of a FeatureCollection: its geometry and its properties.
 */
public class Feature {

	private Geometry geometry;
	private Properties properties;

	public Geometry getGeometry() {
		return geometry;
	}

	public Properties getProperties() {
		return properties;
	}
}
