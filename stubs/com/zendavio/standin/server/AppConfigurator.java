/*
 * Stand-in for the AppConfigurator server (R.string.config_url, read by configurations/
 * GetRuntimeConfigurationRequest): GET /config/<shortcut>?withTokensPreserved=true, or /config for the
 * default provider, answers the provider's runtime configuration in UpperCamelCase JSON with
 * General.BaseUrl pointing at this server's /rest/. A missing X-AppConfigurator-ApiKey is 400, a wrong one
 * 401, an unknown shortcut 404; an app version below the provider's hardMinimumVersion is 409 with
 * X-AppConfigurator-Status 4001, one below softMinimumVersion is 200 with X-AppConfigurator-Status 1001.
 */
package com.zendavio.standin.server;

import static com.zendavio.standin.server.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavio.standin.server.StandInServer.Call;
import com.zendavio.standin.server.StandInServer.Fail;
import com.zendavio.standin.server.StandInServer.Reply;

import java.util.Map;

final class AppConfigurator {

	private static final String STATUS = "X-AppConfigurator-Status";

	private final StandInServer server;
	private final JsonObject seed;

	AppConfigurator(StandInServer server, JsonObject seed) {
		this.server = server;
		this.seed = seed;
	}

	Reply handle(Call call) {
		if (!call.method.equals("GET")) {
			throw new Fail(405, "Only GET");
		}
		String apiKey = call.header("X-AppConfigurator-ApiKey");
		if (apiKey == null || apiKey.isEmpty()) {
			throw new Fail(400, "X-AppConfigurator-ApiKey missing");
		}
		if (!apiKey.equals(str(seed, "apiKey"))) {
			throw new Fail(401, "Unknown api key");
		}
		String shortcut = call.path.length() <= "/config/".length() ? str(seed, "defaultShortcut")
				: call.path.substring("/config/".length());
		JsonObject provider = seed.getAsJsonObject("providers").getAsJsonObject(shortcut);
		if (provider == null) {
			throw new Fail(404, "Unknown provider " + shortcut);
		}
		String version = call.header("X-AppConfigurator-AppVersion");
		if (version == null || version.isEmpty()) {
			throw new Fail(400, "X-AppConfigurator-AppVersion missing");
		}
		if (StandInServer.compareVersions(version, str(provider, "hardMinimumVersion")) < 0) {
			return new Reply(409, Fail.body(409, "App version " + version + " is no longer supported"), STATUS, "4001");
		}
		JsonObject config = merge(seed.getAsJsonObject("config").deepCopy(), provider.getAsJsonObject("config"));
		config.getAsJsonObject("General").addProperty("BaseUrl", server.baseUrl() + "rest/");
		if (StandInServer.compareVersions(version, str(provider, "softMinimumVersion")) < 0) {
			return new Reply(200, config, STATUS, "1001");
		}
		return Reply.ok(config);
	}

	/** The provider's own values over the common configuration, object by object. */
	private static JsonObject merge(JsonObject base, JsonObject over) {
		if (over != null) {
			for (Map.Entry<String, JsonElement> e : over.entrySet()) {
				JsonElement old = base.get(e.getKey());
				base.add(e.getKey(), old != null && old.isJsonObject() && e.getValue().isJsonObject()
						? merge(old.getAsJsonObject(), e.getValue().getAsJsonObject()) : e.getValue());
			}
		}
		return base;
	}
}
