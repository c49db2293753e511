/*
 * Stand-in for the AeroGear UnifiedPush registry (assets/push-config.json pushServerURL, read by
 * tools/push/requests/*), under /push/ and with Basic auth variantID:variantSecret:
 * POST rest/registry/device registers a device (PushInstallation JSON, keyed by its deviceToken) and answers
 * it, DELETE rest/registry/device/{token} unregisters it (204), PUT rest/registry/device/pushMessage/{id}
 * records that push message as received (200). StandInServer.registeredDevices() and metrics() read them.
 */
package com.zendavio.standin.server;

import static com.zendavio.standin.server.StandInServer.str;

import com.google.gson.JsonObject;
import com.zendavio.standin.server.StandInServer.Call;
import com.zendavio.standin.server.StandInServer.Fail;
import com.zendavio.standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PushRegistry {

	private static final String DEVICE = "/push/rest/registry/device";
	private static final String METRIC = DEVICE + "/pushMessage/";

	private final JsonObject seed;
	final Map<String, JsonObject> devices = new LinkedHashMap<>();
	final List<String> metrics = new ArrayList<>();

	PushRegistry(JsonObject seed) {
		this.seed = seed;
	}

	Reply handle(Call call) {
		String[] auth = call.basicAuth();
		if (auth == null || !auth[0].equals(str(seed, "variantID")) || !auth[1].equals(str(seed, "variantSecret"))) {
			throw new Fail(401, "Unauthorized variant");
		}
		if (call.method.equals("POST") && call.path.equals(DEVICE)) {
			JsonObject installation = call.json();
			String token = str(installation, "deviceToken");
			if (token == null || token.isEmpty()) {
				throw new Fail(400, "deviceToken missing");
			}
			JsonObject old = devices.get(token);
			installation.addProperty("id", old != null ? str(old, "id") : UUID.randomUUID().toString());
			devices.put(token, installation);
			return Reply.ok(installation);
		}
		if (call.method.equals("PUT") && call.path.startsWith(METRIC) && call.path.length() > METRIC.length()) {
			metrics.add(call.path.substring(METRIC.length()));
			return new Reply(200, null);
		}
		if (call.method.equals("DELETE") && call.path.startsWith(DEVICE + "/")) {
			if (devices.remove(call.path.substring(DEVICE.length() + 1)) == null) {
				throw new Fail(404, "Unknown device");
			}
			return new Reply(204, null);
		}
		throw new Fail(404, "No such resource: " + call.path);
	}
}
