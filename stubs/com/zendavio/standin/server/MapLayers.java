/*
 * Stand-in for the map layer data hosts (src/main/assets/layers.json urls, read by layers/
 * GetLayerDataRequest): GET /layers/<name>.geojson answers a GeoJSON FeatureCollection of Point features
 * (properties name, operator, amenity, website, description, imageUrl, locationId) built from the seed's
 * points of that layer; an unknown layer is 404.
 */
package com.zendavio.standin.server;

import static com.zendavio.standin.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavio.standin.server.StandInServer.Call;
import com.zendavio.standin.server.StandInServer.Fail;
import com.zendavio.standin.server.StandInServer.Reply;

final class MapLayers {

	private final JsonObject seed;

	MapLayers(JsonObject seed) {
		this.seed = seed;
	}

	Reply handle(Call call) {
		String name = call.path.substring("/layers/".length()).replaceFirst("\\.geojson$", "");
		JsonArray points = seed.getAsJsonArray(name);
		if (!call.method.equals("GET") || points == null || !call.path.endsWith(".geojson")) {
			throw new Fail(404, "No such layer: " + call.path);
		}
		JsonArray features = new JsonArray();
		for (JsonElement e : points) {
			JsonObject properties = e.getAsJsonObject().deepCopy();
			JsonArray coordinates = new JsonArray();
			coordinates.add(properties.remove("longitude"));
			coordinates.add(properties.remove("latitude"));
			features.add(obj("type", "Feature", "geometry", obj("type", "Point", "coordinates", coordinates),
					"properties", properties));
		}
		return Reply.ok(obj("type", "FeatureCollection", "generator", "stand-in", "features", features));
	}
}
