/*
 * Stand-in for Google Play services' maps model class LatLngBounds (Play services do not run on these machines):
 * a latitude/longitude rectangle, which may cross the 180th meridian, with the real Builder's rules.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (northeast.latitude < southwest.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude (" + southwest.latitude + " > " + northeast.latitude + ")");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean contains(LatLng point) {
		return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
				&& containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
	}

	private static boolean containsLongitude(double west, double east, double longitude) {
		return west <= east ? west <= longitude && longitude <= east : west <= longitude || longitude <= east;
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	public static final class Builder {

		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder() {
		}

		/** Grows the bounds to hold point, eastward or westward, whichever grows them less. */
		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double longitude = point.longitude;
			if (Double.isNaN(west)) {
				west = longitude;
				east = longitude;
			} else if (!containsLongitude(west, east, longitude)) {
				if ((west - longitude + 360.0) % 360.0 < (longitude - east + 360.0) % 360.0) {
					west = longitude;
				} else {
					east = longitude;
				}
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
