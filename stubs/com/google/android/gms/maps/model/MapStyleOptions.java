/*
 * Stand-in for Google Play services' maps model class MapStyleOptions (Play services do not run on these machines):
 * a map style as its JSON text. getJson is for tests (the real class hides it).
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {

	private final String json;

	public MapStyleOptions(String json) {
		this.json = json;
	}

	/** Reads the style from a raw resource; Resources.NotFoundException if it cannot be read. */
	public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
		try (InputStream in = context.getResources().openRawResource(resourceId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new Resources.NotFoundException("failed to read resource " + resourceId + ": " + e);
		}
	}

	public String getJson() {
		return json;
	}
}
