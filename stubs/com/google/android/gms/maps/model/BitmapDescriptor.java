/*
 * Stand-in for Google Play services' maps model class BitmapDescriptor (Play services do not run on these
 * machines): the marker image, kept as given (a bitmap or a drawable resource id); nothing decodes it here.
 * getBitmap and getResourceId are for tests (the real class hides its image).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** The bitmap given to BitmapDescriptorFactory.fromBitmap, else null. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The resource id given to BitmapDescriptorFactory.fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}
}
