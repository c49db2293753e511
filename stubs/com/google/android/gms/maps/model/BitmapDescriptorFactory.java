/*
 * Stand-in for Google Play services' maps model class BitmapDescriptorFactory (Play services do not run on these
 * machines): makes BitmapDescriptors that keep their bitmap or resource id.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * Works with no map initialised first, unlike the real factory.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image, 0);
	}
}
