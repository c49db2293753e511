/*
 * Three geometry kinds that Geometry's accessors branch on: Point, Polygon and MultiPolygon.
 */
package com.zendavio.cocosoftrestapi.geojson;

public enum GeometryType {
	Point, Polygon, MultiPolygon
}
