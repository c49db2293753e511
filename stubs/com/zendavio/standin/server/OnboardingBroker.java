/*
 * Stand-in for the onboarding broker (R.string.onboarding_broker_base_url, tools/onboarding/requests/*),
 * under /broker/ with header X-Broker-ApiKey: POST registrations starts a registration, GET and DELETE
 * registrations/{id} read and drop it, PUT registrations/{id}/{personaldata|idcheck|payment} takes a
 * ServiceResult {service, payload} for that step. Steps and their services come from the seed, in order;
 * each answer is the Registration {id, overallStatus, stepStates[{type, status}], nextStep{type,
 * services[{service, credentials{apiKey}}]}} (statuses as tools/onboarding/enums/Status). Invalid personal
 * data is 422 with a ValidationError body; a finished registration becomes a login of the booking server.
 */
package com.zendavio.standin.server;

import static com.zendavio.standin.server.StandInServer.obj;
import static com.zendavio.standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zendavio.standin.server.StandInServer.Call;
import com.zendavio.standin.server.StandInServer.Fail;
import com.zendavio.standin.server.StandInServer.Reply;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OnboardingBroker {

	private final StandInServer server;
	private final JsonObject seed;
	private final BookingServer booking;
	private final Map<String, Registration> registrations = new LinkedHashMap<>();

	/** One registration: the state of each step by type, and when the ID check was handed in. */
	private static final class Registration {
		final String id = UUID.randomUUID().toString();
		final Map<String, String> states = new LinkedHashMap<>();
		JsonObject personalData;
		Instant idCheckSubmitted;
		boolean loginCreated;
	}

	OnboardingBroker(StandInServer server, JsonObject seed, BookingServer booking) {
		this.server = server;
		this.seed = seed;
		this.booking = booking;
	}

	List<JsonObject> registrations() {
		List<JsonObject> all = new ArrayList<>();
		registrations.values().forEach(r -> all.add(render(r)));
		return all;
	}

	Reply handle(Call call) {
		if (!str(seed, "apiKey").equals(call.header("X-Broker-ApiKey"))) {
			throw new Fail(401, "Wrong X-Broker-ApiKey");
		}
		String[] path = call.path.substring("/broker/".length()).split("/");
		if (!path[0].equals("registrations") || path.length > 3) {
			throw new Fail(404, "No such resource: " + call.path);
		}
		if (path.length == 1) {
			if (!call.method.equals("POST")) {
				throw new Fail(405, "Only POST");
			}
			Registration r = new Registration();
			for (JsonElement step : seed.getAsJsonArray("steps")) {
				r.states.put(str(step.getAsJsonObject(), "type"), "missing");
			}
			registrations.put(r.id, r);
			return new Reply(201, render(r), "Location", server.baseUrl() + "broker/registrations/" + r.id);
		}
		Registration r = registrations.get(path[1]);
		if (r == null) {
			throw new Fail(404, "Unknown registration " + path[1]);
		}
		if (path.length == 2 && call.method.equals("GET")) {
			return Reply.ok(render(r));
		}
		if (path.length == 2 && call.method.equals("DELETE")) {
			registrations.remove(r.id);
			return Reply.ok(new JsonPrimitive(r.id));
		}
		if (path.length == 3 && call.method.equals("PUT")) {
			submit(r, path[2], call.json());
			return Reply.ok(render(r));
		}
		throw new Fail(405, call.method + " not allowed here");
	}

	private void submit(Registration r, String stepName, JsonObject result) {
		JsonObject step = null;
		for (JsonElement e : seed.getAsJsonArray("steps")) {
			if (str(e.getAsJsonObject(), "type").equalsIgnoreCase(stepName)) {
				step = e.getAsJsonObject();
			}
		}
		if (step == null) {
			throw new Fail(404, "Unknown step " + stepName);
		}
		String type = str(step, "type");
		for (Map.Entry<String, String> before : r.states.entrySet()) {
			if (before.getKey().equals(type)) {
				break;
			}
			if (before.getValue().equals("missing") || before.getValue().equals("error")) {
				throw new Fail(409, "Step " + before.getKey() + " comes first");
			}
		}
		if (state(r, type).equals("ok")) {
			throw new Fail(409, "Step " + type + " is already done");
		}
		String service = str(result, "service");
		boolean known = service == null && step.getAsJsonArray("services").size() == 0;
		for (JsonElement s : step.getAsJsonArray("services")) {
			known |= str(s.getAsJsonObject(), "service").equals(service);
		}
		if (!known) {
			throw new Fail(400, "Service " + service + " does not serve step " + type);
		}
		JsonObject payload = result.has("payload") && result.get("payload").isJsonObject() ? result.getAsJsonObject("payload") : new JsonObject();
		if (type.equals("personalData")) {
			checkPersonalData(payload);
			r.personalData = payload;
			r.states.put(type, "ok");
		} else {
			String value = str(payload, "value");
			if (value == null || value.isEmpty()) {
				throw new Fail(400, "payload.value missing");
			}
			// a token of a declined card (Stripe's test token names) fails the step
			boolean declined = type.equals("payment") && value.contains("Declined");
			r.states.put(type, declined ? "error" : type.equals("idCheck") ? "pending" : "ok");
			if (type.equals("idCheck")) {
				r.idCheckSubmitted = server.now();
			}
		}
	}

	private void checkPersonalData(JsonObject data) {
		JsonArray errors = new JsonArray();
		for (String field : new String[]{"firstName", "lastName", "emailAddress", "password"}) {
			String value = str(data, field);
			if (value == null || value.trim().isEmpty()) {
				errors.add(obj("path", field, "message", "Value missing"));
			}
		}
		String email = str(data, "emailAddress");
		if (email != null && !email.trim().isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			errors.add(obj("path", "emailAddress", "message", "Invalid e-mail address"));
		} else if (email != null && booking.hasLogin(email)) {
			errors.add(obj("path", "emailAddress", "message", "E-mail address already registered"));
		}
		String password = str(data, "password");
		if (password != null && !password.isEmpty() && password.length() < 8) {
			errors.add(obj("path", "password", "message", "At least 8 characters"));
		}
		if (errors.size() > 0) {
			throw new Fail(422, obj("message", "Server Validation Error", "errors", errors, "code", 422));
		}
	}

	/** A step's state; a handed-in ID check is checked after idCheckSeconds. */
	private String state(Registration r, String type) {
		if (type.equals("idCheck") && "pending".equals(r.states.get(type))
				&& !server.now().isBefore(r.idCheckSubmitted.plusSeconds(seed.get("idCheckSeconds").getAsLong()))) {
			r.states.put(type, "ok");
		}
		return r.states.get(type);
	}

	private JsonObject render(Registration r) {
		JsonArray stepStates = new JsonArray();
		JsonObject nextStep = null;
		boolean pending = false, missing = false;
		for (JsonElement e : seed.getAsJsonArray("steps")) {
			String type = str(e.getAsJsonObject(), "type"), state = state(r, type);
			stepStates.add(obj("type", type, "status", state));
			pending |= state.equals("pending");
			missing |= state.equals("missing") || state.equals("error");
			if (nextStep == null && (state.equals("missing") || state.equals("error"))) {
				nextStep = obj("type", type, "services", e.getAsJsonObject().get("services"));
			}
		}
		// a failed step (a declined card) can be done again, so the registration still misses it
		String overall = missing ? "missing" : pending ? "pending" : "ok";
		if (overall.equals("ok") && !r.loginCreated) {
			booking.addLogin(r.personalData);
			r.loginCreated = true;
		}
		return obj("id", r.id, "overallStatus", overall, "stepStates", stepStates, "nextStep", nextStep);
	}
}
