/*
 * Stand-in for the CocoSoft booking REST server (General.BaseUrl = <server>/rest/, cocosoftrestapi/requests/*):
 * Basic auth against the seed's logins (wrong: 401 with successCode 101), profile, provider configuration,
 * customers and drivers, booking data, cost estimates and estimates from each category's tariff (per hour
 * and per km), map elements, map view model and geofences, reservation requests whose offers are the
 * vehicles free in the asked period, reservations (create, list, read, change and extend by a request with
 * reservationId, revoke), question definitions and answers, virtual card swipes and smart-access commands
 * that begin and end a trip, SmartAccessFinish, driving credits, invoice accounts, AuthToken and the images
 * of locations, items and categories. Errors answer CocosoftErrorResponse {successCode, message}.
 */
package com.zendavio.standin.server;

import static com.zendavio.standin.server.StandInServer.bool;
import static com.zendavio.standin.server.StandInServer.local;
import static com.zendavio.standin.server.StandInServer.num;
import static com.zendavio.standin.server.StandInServer.obj;
import static com.zendavio.standin.server.StandInServer.page;
import static com.zendavio.standin.server.StandInServer.parseLocal;
import static com.zendavio.standin.server.StandInServer.str;
import static com.zendavio.standin.server.StandInServer.utc;
import static com.zendavio.standin.server.StandInServer.view;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zendavio.standin.server.StandInServer.Call;
import com.zendavio.standin.server.StandInServer.Fail;
import com.zendavio.standin.server.StandInServer.Reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

final class BookingServer {

	// success codes the app knows (GsonRequest.SUCCESSCODE_LOGIN_FAILED, basebookingapp Tools)
	private static final int LOGIN_FAILED = 101;
	private static final int NO_ITEM_FOUND = -10205012;
	private static final int ITEM_NOT_AVAILABLE = -10205014;
	private static final int END_BEFORE_START = -10205032;
	private static final int REVOKE_FAILED = -10205033;
	private static final int CALLCENTER_COMMENT_MISSING = -10205053;
	private static final int INSURANCE_CHANGE_AFTER_BEGIN = -10205104;
	private static final int CHECKS_NOT_OK = -10205105;
	private static final int NO_DEVICE = -10300100;
	/** PostReservationData fields a reservation keeps as sent. */
	private static final String[] DATA_FIELDS = {"availableForRideSharing", "destination", "smartcard",
			"suppressSendingOfMessages", "freeDriver", "tempPin", "internalRemark", "externalRemark", "insuranceType",
			"callcenterComment", "customFieldValues"};

	private final StandInServer server;
	private final JsonObject seed;
	private final JsonObject reservationParameter;
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> customers, cities, categories, locations, items, bookingTypes;
	private final List<Reservation> reservations = new ArrayList<>();
	private final Map<Integer, Request> requests = new HashMap<>();
	private final Map<Integer, Offer> offers = new HashMap<>();
	private final Map<String, String> authTokens = new HashMap<>();
	final List<JsonObject> answers = new ArrayList<>();
	final List<JsonObject> swipes = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	/** A reservation request of one login: its checks and the offers made for it. */
	private static final class Request {
		String login;
		int customerId;
		Integer reservationId;
		String driverId;
		int bookingTypeId;
		Map<String, String> checks;
		final List<Offer> offers = new ArrayList<>();
	}

	/** An offer: one free item, or a category at a location for a class booking (itemId null). */
	private static final class Offer {
		int id;
		Request request;
		Integer itemId;
		int locationId;
		int categoryId;
		Instant from;
		Instant until;
	}

	private static final class Reservation {
		int id;
		int customerId;
		int itemId;
		int locationId;
		int categoryId;
		int bookingTypeId;
		boolean classBooked;
		Instant from;
		Instant until;
		Instant created;
		Instant changed;
		Instant received;
		String state = "New";
		boolean inTrip;
		boolean used;
		double priceAsBooked;
		String tan;
		JsonObject driver;
		JsonObject systemuser;
		JsonObject changer;
		JsonObject smartAccess;
		final JsonObject data = new JsonObject();
	}

	BookingServer(StandInServer server, JsonObject seed) {
		this.server = server;
		this.seed = seed;
		reservationParameter = seed.getAsJsonObject("providerConfiguration").getAsJsonObject("reservationParameter");
		for (JsonElement user : seed.getAsJsonArray("users")) {
			users.put(str(user.getAsJsonObject(), "login"), user.getAsJsonObject());
		}
		customers = byId("customers");
		cities = byId("cities");
		categories = byId("categories");
		locations = byId("locations");
		items = byId("items");
		bookingTypes = byId("bookingTypes");
	}

	private Map<Integer, JsonObject> byId(String name) {
		Map<Integer, JsonObject> map = new LinkedHashMap<>();
		for (JsonElement e : seed.getAsJsonArray(name)) {
			map.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		}
		return map;
	}

	List<JsonObject> reservations() {
		List<JsonObject> all = new ArrayList<>();
		reservations.forEach(r -> all.add(render(r)));
		return all;
	}

	boolean hasLogin(String login) {
		return users.containsKey(login);
	}

	/** A login for the finished onboarding of a person, with a new private customer whose driver is the person. */
	void addLogin(JsonObject person) {
		int customerId = customers.keySet().stream().max(Integer::compare).orElse(0) + 1;
		int systemuserId = users.values().stream().mapToInt(u -> num(u.getAsJsonObject("systemuser"), "id")).max().orElse(0) + 1;
		String name = str(person, "firstName") + " " + str(person, "lastName");
		JsonObject driver = obj("id", "D-" + customerId, "displayName", name, "firstName", str(person, "firstName"),
				"lastName", str(person, "lastName"));
		customers.put(customerId, obj("id", customerId, "name", name, "state", "Active", "type", "Private",
				"mainDriverId", "D-" + customerId, "drivers", List.of(driver)));
		String login = str(person, "emailAddress");
		users.put(login, obj("login", login, "password", str(person, "password"), "customerIds", List.of(customerId),
				"systemuser", obj("id", systemuserId, "loginName", login, "displayName", name, "favoriteLocationId", 0,
						"hasVirtualCardSwipeRight", true)));
	}

	Reply handle(Call call) {
		String[] path = call.path.substring("/rest/".length()).split("/");
		if (path[0].equals("Images")) {
			return image(call, path);
		}
		StringBuilder route = new StringBuilder(call.method).append(' ');
		Integer id = null;
		for (int i = 0; i < path.length; i++) {
			boolean number = path[i].matches("\\d{1,9}");
			id = number && id == null ? Integer.valueOf(path[i]) : id;
			route.append(i > 0 ? "/" : "").append(number ? "{}" : path[i]);
		}
		JsonObject user = login(call);
		switch (route.toString()) {
			case "GET Profile":
				return Reply.ok(profile(call, user));
			case "GET ProviderConfiguration":
				return Reply.ok(providerConfiguration());
			case "GET Customers":
				return Reply.ok(customerList(call, user));
			case "PATCH Customers/{}":
				return Reply.ok(patchCustomer(call, user, id));
			case "GET Customers/{}/Drivers":
				return Reply.ok(page(elements(customer(user, id).getAsJsonArray("drivers")), null, null));
			case "GET BookingData":
				customer(user, call.qInt("customerId"));
				return Reply.ok(bookingData(period(call, false)));
			case "GET CostEstimates":
			case "GET Estimates":
				return Reply.ok(estimates(call, user, path[0].equals("CostEstimates")));
			case "GET MapViewModel":
				return Reply.ok(mapViewModel(call, user));
			case "GET MapElements":
				customer(user, call.qInt("customerId"));
				return Reply.ok(page(elements(mapElements(period(call, false))), null, null));
			case "GET GeoFences":
				return Reply.ok(page(geoFences(call.query.get("locationIds")), null, null));
			case "GET DrivingCredits":
				return Reply.ok(page(elements(user.getAsJsonArray("drivingCredits")), null, null));
			case "GET InvoiceAccounts":
				return Reply.ok(page(elements(user.getAsJsonArray("invoiceAccounts")), null, null));
			case "GET QuestionDefinition":
				own(user, call.qInt("reservationId"));
				return Reply.ok(seed.getAsJsonArray("questionDefinitions"));
			case "POST QuestionAnswer":
				return Reply.ok(answer(call, user));
			case "GET Reservations":
				return Reply.ok(reservationList(call, user));
			case "GET Reservations/{}":
				return Reply.ok(render(own(user, id)));
			case "POST Reservations":
				return book(call, user);
			case "PUT Reservations/{}":
				return Reply.ok(change(call, user, own(user, id)));
			case "DELETE Reservations/{}":
				return Reply.ok(revoke(call, user, own(user, id)));
			case "POST ReservationRequests":
				return reservationRequest(call, user);
			case "GET ReservationOffers":
				return Reply.ok(offerList(call, user));
			case "POST Reservations/{}/SmartAccessCommands":
				return Reply.ok(smartAccessCommand(call, own(user, id)));
			case "PUT Reservations/{}/SmartAccessFinish":
				return Reply.ok(smartAccessFinish(call, own(user, id)));
			case "POST VirtualCardSwipes":
				return Reply.ok(cardSwipe(call, user));
			case "GET AuthToken":
				return Reply.ok(new JsonPrimitive(authTokens.computeIfAbsent(str(user, "login"), k -> hex(16))));
			default:
				throw new Fail(404, "No such resource: " + call.method + " " + call.path);
		}
	}

	private static Fail error(int status, int successCode, String message) {
		return new Fail(status, obj("successCode", successCode, "message", message));
	}

	private JsonObject login(Call call) {
		String[] auth = call.basicAuth();
		JsonObject user = auth == null ? null : users.get(auth[0]);
		if (user == null || !auth[1].equals(str(user, "password"))) {
			throw error(401, LOGIN_FAILED, "Wrong user name or password");
		}
		return user;
	}

	private static List<JsonElement> elements(JsonArray array) {
		List<JsonElement> list = new ArrayList<>();
		if (array != null) {
			array.forEach(list::add);
		}
		return list;
	}

	private static List<Integer> customerIds(JsonObject user) {
		List<Integer> ids = new ArrayList<>();
		user.getAsJsonArray("customerIds").forEach(e -> ids.add(e.getAsInt()));
		return ids;
	}

	private JsonObject customer(JsonObject user, Integer id) {
		if (id == null) {
			throw new Fail(400, "customerId missing");
		}
		if (!customerIds(user).contains(id)) {
			throw new Fail(404, "Unknown customer " + id);
		}
		return customers.get(id);
	}

	private Reservation own(JsonObject user, Integer id) {
		for (Reservation r : reservations) {
			if (id != null && r.id == id && customerIds(user).contains(r.customerId)) {
				return r;
			}
		}
		throw new Fail(404, "Unknown reservation " + id);
	}

	private JsonObject driver(JsonObject customer, String driverId) {
		if (driverId == null || driverId.isEmpty()) {
			return null;
		}
		for (JsonElement d : customer.getAsJsonArray("drivers")) {
			if (driverId.equals(str(d.getAsJsonObject(), "id"))) {
				return d.getAsJsonObject();
			}
		}
		throw new Fail(400, "Driver " + driverId + " does not drive for customer " + num(customer, "id"));
	}

	// --- profile, customers, configuration ---

	private JsonObject profile(Call call, JsonObject user) {
		Integer include = call.qInt("includeCustomer");
		if (include != null && !customerIds(user).contains(include)) {
			// the app answers a 500 here by forgetting its default customer and asking again
			throw new Fail(500, "Customer " + include + " is not available");
		}
		// at most profileCustomerLimit customers (and the included one); availableCustomers counts them all
		JsonArray list = new JsonArray();
		int available = 0;
		for (int id : customerIds(user)) {
			JsonObject c = customers.get(id);
			if (call.qBool("includeInactiveCustomer") || "Active".equals(str(c, "state")) || include != null && include == id) {
				available++;
				if (list.size() < num(seed, "profileCustomerLimit") || include != null && include == id) {
					list.add(c);
				}
			}
		}
		JsonObject profile = obj("systemuser", user.get("systemuser"), "customers", list, "availableCustomers", available,
				"person", new JsonObject(), "userSettings", user.get("userSettings"),
				"messageOfTheDay", seed.get("messageOfTheDay"), "overduePaymentsSummary", overdue(user));
		if (call.qBool("includeReservationsForCustomers")) {
			JsonArray current = new JsonArray();
			for (Reservation r : reservations) {
				if (customerIds(user).contains(r.customerId) && !r.state.equals("Cancelled")
						&& (r.inTrip || r.until.isAfter(server.now()))) {
					current.add(render(r));
				}
			}
			profile.add("currentReservations", current);
		}
		if (call.qBool("includeProviderConfiguration")) {
			profile.add("providerConfiguration", providerConfiguration());
		}
		if (call.qBool("includeCategories")) {
			JsonArray categoryList = new JsonArray();
			categories.values().forEach(c -> categoryList.add(view(c, "tariff")));
			profile.add("categories", categoryList);
		}
		return profile;
	}

	private JsonObject overdue(JsonObject user) {
		double sum = 0;
		for (JsonElement account : elements(user.getAsJsonArray("invoiceAccounts"))) {
			JsonObject amount = account.getAsJsonObject().getAsJsonObject("amountOverdue");
			sum += amount == null ? 0 : amount.get("value").getAsDouble();
		}
		String level = sum <= 0 ? "None" : sum > seed.get("maxOverdueAmount").getAsDouble()
				? "ErrorOverduePaymentsExceedProviderMax" : "WarningOverduePaymentsExist";
		return obj("warningLevelEnum", level, "criticalOverdueAmount", sum <= 0 ? null : obj("text", money(sum).get("text")));
	}

	private JsonObject providerConfiguration() {
		JsonObject configuration = seed.getAsJsonObject("providerConfiguration").deepCopy();
		long ev = items.values().stream().filter(i -> bool(i, "isElectric")).count();
		configuration.add("totalItemCount", obj("notEv", items.size() - ev, "ev", ev));
		return configuration;
	}

	private JsonObject customerList(Call call, JsonObject user) {
		String query = call.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
		List<JsonElement> list = new ArrayList<>();
		for (int id : customerIds(user)) {
			if (str(customers.get(id), "name").toLowerCase(Locale.ROOT).contains(query)) {
				list.add(customers.get(id));
			}
		}
		return page(list, call.qInt("limit"), call.qInt("offset"));
	}

	private JsonObject patchCustomer(Call call, JsonObject user, Integer id) {
		JsonObject customer = customer(user, id), patch = call.json();
		if (str(patch, "name") != null && !str(patch, "name").isBlank()) {
			customer.addProperty("name", str(patch, "name"));
		}
		return customer;
	}

	// --- availability, prices, map ---

	private long unit() {
		return num(reservationParameter, "minutesPerUnit");
	}

	private Duration gap() {
		return Duration.ofMinutes(num(reservationParameter, "reservationGap"));
	}

	/** from and until of the query (both or none); an end not after the start is END_BEFORE_START. */
	private Instant[] period(Call call, boolean required) {
		return period(call.qTime("from"), call.qTime("until"), required);
	}

	private static Instant[] period(Instant from, Instant until, boolean required) {
		if ((from == null) != (until == null) || required && from == null) {
			throw new Fail(400, "from and until are needed");
		}
		if (from != null && !until.isAfter(from)) {
			throw error(400, END_BEFORE_START, "The end lies before the start");
		}
		return from == null ? null : new Instant[]{from, until};
	}

	private boolean inTrip(int itemId) {
		return reservations.stream().anyMatch(r -> r.itemId == itemId && r.inTrip);
	}

	/** No other reservation of the item overlaps the period, with the reservation gap around each. */
	private boolean free(JsonObject item, Instant from, Instant until, Integer except) {
		for (Reservation r : reservations) {
			if (r.itemId == num(item, "id") && !r.state.equals("Cancelled") && (except == null || r.id != except)) {
				Instant end = r.inTrip && server.now().isAfter(r.until) ? server.now() : r.until;
				if (r.from.minus(gap()).isBefore(until) && from.isBefore(end.plus(gap()))) {
					return false;
				}
			}
		}
		return true;
	}

	private JsonObject itemView(JsonObject item) {
		JsonObject view = view(item, "categoryId", "deviceCapabilities");
		view.addProperty("isItemNotInUseAndGpsPositionUpToDate", !inTrip(num(item, "id")));
		return view;
	}

	private static JsonObject locationView(JsonObject location) {
		return view(location, "geoFence", "freeFloating");
	}

	private JsonObject bookingData(Instant[] period) {
		JsonArray list = new JsonArray();
		for (JsonObject category : categories.values()) {
			if (period == null || items.values().stream().anyMatch(i -> num(i, "categoryId").equals(num(category, "id"))
					&& free(i, period[0], period[1], null))) {
				list.add(view(category, "tariff"));
			}
		}
		return obj("bookingTypes", seed.get("bookingTypes"), "kinds", seed.get("kinds"), "categories", list);
	}

	/** {time, distance, fee, km included}: time in whole reservation units, km beyond the included ones. */
	private double[] price(JsonObject category, Instant from, Instant until, int km, boolean insurance, Instant birthday) {
		JsonObject tariff = category.getAsJsonObject("tariff");
		long unit = unit(), units = (Duration.between(from, until).toMinutes() + unit - 1) / unit;
		int included = num(tariff, "kmInclusive");
		double fee = insurance ? tariff.get("insuranceFee").getAsDouble() : 0;
		if (birthday != null && birthday.atZone(ZoneId.systemDefault()).plusYears(num(seed, "youngDriverAge")).toInstant().isAfter(from)) {
			fee += tariff.get("youngDriverFee").getAsDouble();
		}
		return new double[]{round(units * unit / 60.0 * tariff.get("perHour").getAsDouble()),
				round(Math.max(0, km - included) * tariff.get("perKm").getAsDouble()), round(fee), included};
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private JsonObject money(double value) {
		String symbol = str(seed.getAsJsonObject("providerConfiguration"), "currencySymbol");
		return obj("text", String.format(Locale.ROOT, "%.2f %s", value, symbol), "value", value);
	}

	/** A price after tax split into before tax, after tax and tax. */
	private JsonObject detailed(double afterTax) {
		double preTax = round(afterTax / (1 + seed.get("taxRate").getAsDouble()));
		return obj("preTax", money(preTax), "afterTax", money(afterTax), "tax", money(round(afterTax - preTax)));
	}

	private JsonObject priceInfo(double[] p) {
		return obj("total", detailed(round(p[0] + p[1] + p[2])), "details",
				obj("distance", detailed(p[1]), "time", detailed(p[0]), "fee", detailed(p[2])),
				"distanceInclusive", (int) p[3], "afterTaxPreferred", true);
	}

	private List<JsonObject> selectedCategories(String ids) {
		if (ids == null || ids.isBlank()) {
			return new ArrayList<>(categories.values());
		}
		List<JsonObject> list = new ArrayList<>();
		for (String id : ids.split(",")) {
			JsonObject category = categories.get(Integer.valueOf(id.trim()));
			if (category == null) {
				throw new Fail(404, "Unknown category " + id);
			}
			list.add(category);
		}
		return list;
	}

	/** EstimateResult, or for CostEstimates the older CostEstimateResult. */
	private JsonObject estimates(Call call, JsonObject user, boolean old) {
		int customerId = num(customer(user, call.qInt("customerId")), "id");
		Instant[] p = period(call, true);
		Integer distance = call.qInt(old ? "km" : "distance");
		if (distance != null && distance < 0) {
			throw new Fail(400, "A distance is not negative");
		}
		return estimateResult(customerId, selectedCategories(call.query.get("categoryIds")), p, distance == null ? 0 : distance,
				call.qBool("insurance"), call.qTime("driverBirthday"), old);
	}

	private JsonObject estimateResult(int customerId, List<JsonObject> list, Instant[] p, int distance, boolean insurance,
			Instant birthday, boolean old) {
		int km = old ? distance : distance / 1000; // CostEstimates take km, Estimates and MapViewModel metres
		JsonObject perCategory = new JsonObject();
		for (JsonObject category : list) {
			double[] price = price(category, p[0], p[1], km, insurance, birthday);
			perCategory.add(String.valueOf(num(category, "id")), !old ? priceInfo(price) : obj("timeCost", price[0],
					"kmCost", price[1], "fees", price[2], "total", round(price[0] + price[1] + price[2]),
					"kmInklusive", price[3], "exclTax", false));
		}
		return obj("parameters", obj("customerId", customerId, "from", local(p[0]), "until", local(p[1]),
				old ? "km" : "distance", distance, "insurance", insurance), "estimatesPerCategory", perCategory);
	}

	private JsonObject mapViewModel(Call call, JsonObject user) {
		int customerId = num(customer(user, call.qInt("customerId")), "id");
		Instant[] p = period(call, false);
		JsonObject model = obj("bookingData", bookingData(p), "mapElements", mapElements(p));
		if (!call.qBool("excludeGeoFences")) {
			model.add("geoFences", StandInServer.GSON.toJsonTree(geoFences(null)));
		}
		Integer distance = call.qInt("distance");
		if (!call.qBool("excludeCostEstimates") && p != null) {
			model.add("estimateSummary", estimateResult(customerId, new ArrayList<>(categories.values()), p,
					distance == null ? 0 : Math.max(0, distance), call.qBool("insurance"), call.qTime("driverBirthday"), false));
		}
		return model;
	}

	/** Stations as Location elements; the vehicles of a free-floating area each as an Item element. */
	private JsonArray mapElements(Instant[] p) {
		Instant from = p == null ? server.now() : p[0], until = p == null ? from.plusSeconds(1) : p[1];
		JsonArray list = new JsonArray();
		for (JsonObject location : locations.values()) {
			List<JsonObject> here = new ArrayList<>();
			items.values().stream().filter(i -> num(i, "locationId").equals(num(location, "id"))).forEach(here::add);
			if (bool(location, "freeFloating")) {
				for (JsonObject item : here) {
					list.add(element(num(item, "id"), "Item", str(item, "name"), location, item.get("latestTripEndPosition"),
							List.of(item), from, until));
				}
			} else if (!here.isEmpty()) {
				list.add(element(num(location, "id"), "Location", str(location, "name"), location, location.get("position"),
						here, from, until));
			}
		}
		return list;
	}

	private JsonObject element(int id, String type, String name, JsonObject location, JsonElement position,
			List<JsonObject> here, Instant from, Instant until) {
		TreeMap<Integer, int[]> counts = new TreeMap<>(); // availableNotEv, availableEv, totalNotEv, totalEv
		Map<String, Integer> available = new TreeMap<>();
		JsonObject representative = null;
		int free = 0;
		for (JsonObject item : here) {
			int category = num(item, "categoryId"), ev = bool(item, "isElectric") ? 1 : 0;
			int[] c = counts.computeIfAbsent(category, k -> new int[4]);
			c[2 + ev]++;
			if (free(item, from, until, null)) {
				c[ev]++;
				free++;
				available.merge(String.valueOf(category), 1, Integer::sum);
				representative = representative == null ? item : representative;
			}
		}
		representative = representative == null ? here.get(0) : representative;
		JsonArray byCategory = new JsonArray();
		counts.forEach((category, c) -> byCategory.add(obj("category", category, "availableNotEv", c[0],
				"availableEv", c[1], "totalNotEv", c[2], "totalEv", c[3])));
		return obj("id", id, "type", type, "name", name, "cityId", num(location, "cityId"), "position", position,
				"description", str(location, "remark"), "numberOfTotalItems", here.size(), "numberOfAvailableItems", free,
				"categories", new TreeSet<>(counts.keySet()), "representativeItem", itemView(representative),
				"representativeCategoryId", num(representative, "categoryId"), "hasGeoFence", bool(location, "hasGeoFence"),
				"availableCategoryItemCounts", available, "itemsByCategoryCount", byCategory);
	}

	/** One FeatureCollection with the Polygon of each location's geofence (all with one if ids is null). */
	private List<JsonElement> geoFences(String ids) {
		List<JsonObject> selected = new ArrayList<>();
		if (ids == null || ids.isBlank()) {
			selected.addAll(locations.values());
		} else {
			for (String id : ids.split(",")) {
				JsonObject location = locations.get(Integer.valueOf(id.trim()));
				if (location == null) {
					throw new Fail(404, "Unknown location " + id);
				}
				selected.add(location);
			}
		}
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject location : selected) {
			if (bool(location, "hasGeoFence")) {
				JsonArray rings = new JsonArray();
				rings.add(location.getAsJsonArray("geoFence"));
				list.add(obj("type", "FeatureCollection", "features", List.of(obj("type", "Feature",
						"geometry", obj("type", "Polygon", "coordinates", rings),
						"properties", obj("name", str(location, "name"), "locationId", num(location, "id"))))));
			}
		}
		return list;
	}

	// --- reservations ---

	private JsonObject reservationList(Call call, JsonObject user) {
		Integer customerId = call.qInt("customerId"), since = call.qInt("onlyWithChangesWithinLastXSeconds");
		List<Integer> ids = customerId == null ? customerIds(user) : List.of(num(customer(user, customerId), "id"));
		List<Reservation> list = new ArrayList<>();
		for (Reservation r : reservations) {
			if (ids.contains(r.customerId) && (since == null || !r.changed.isBefore(server.now().minusSeconds(since)))
					&& !(call.qBool("excludeCancelled") && r.state.equals("Cancelled"))) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Reservation r) -> r.from).reversed());
		List<JsonElement> rendered = new ArrayList<>();
		list.forEach(r -> rendered.add(render(r)));
		return page(rendered, call.qInt("limit"), call.qInt("offset"));
	}

	private Instant openFrom(Reservation r) {
		return r.from.minus(Duration.ofMinutes(num(seed, "openBeforeMinutes")));
	}

	private Instant revokeUntil(Reservation r) {
		return r.from.minus(Duration.ofMinutes(num(reservationParameter, "revokeDistance")));
	}

	private String usageState(Reservation r) {
		boolean over = server.now().isAfter(r.until);
		if (r.inTrip) {
			return over ? "CurrentlyInUseAndDelayed" : "CurrentlyInUse";
		}
		if (r.used) {
			return over ? "HasBeenUsedAndUsageIsEnded" : "CurrentlyNotUsedButHasAlreadyBeenUsedBefore";
		}
		return over ? "HasNeverBeenUsedAndUsageTimeIsOver" : "NotInUseYet";
	}

	private double[] price(Reservation r) {
		String birthday = str(r.driver, "birthday");
		return price(categories.get(r.categoryId), r.from, r.until, 0, "TripInsurance".equals(str(r.data, "insuranceType")),
				parseLocal(birthday));
	}

	private JsonObject render(Reservation r) {
		JsonObject item = items.get(r.itemId), location = locations.get(r.locationId);
		double[] price = price(r);
		String usage = usageState(r);
		JsonObject json = obj("id", r.id, "from", local(r.from), "until", local(r.until), "fromUtc", utc(r.from),
				"untilUtc", utc(r.until), "deviceCapabilities", item.get("deviceCapabilities"), "item", itemView(item),
				"category", view(categories.get(r.categoryId), "tariff"), "location", locationView(location),
				"city", cities.get(num(location, "cityId")), "customer", customers.get(r.customerId),
				"kind", seed.getAsJsonArray("kinds").get(0), "suppressSendingOfMessages", false,
				"bookingType", bookingTypes.get(r.bookingTypeId), "creationSystemuser", r.systemuser, "systemuser", r.systemuser,
				"mainChangeSystemuser", r.changer, "fixed", !r.classBooked, "free", false, "classBooked", r.classBooked,
				"warningRight", false, "driver", r.driver, "tan", r.tan, "receivedInformationTimestampUtc", utc(r.received),
				"immovableTimestampUtc", utc(r.from), "immovableTimestampReached", !server.now().isBefore(r.from),
				"priceAsBooked", r.priceAsBooked, "spontaneous", !r.created.isBefore(r.from.minus(Duration.ofMinutes(unit()))),
				"creationTimeStampUtc", utc(r.created), "lastChangedTimeStampUtc", utc(r.changed),
				"mainChangeTimestampUtc", utc(r.changed), "state", r.state, "usageState", usage,
				"actualPrice", usage.equals("HasBeenUsedAndUsageIsEnded") ? round(price[0] + price[1] + price[2]) : null,
				"behaviour", obj("utcTimeWhenCarCanBeOpened", utc(openFrom(r)), "reservationUnitInMinutes", unit(),
						"utcTimeUntilRevokePossible", utc(revokeUntil(r)), "shorteningAfterTripFinished", "NoShortening",
						"utcTimeUntilProlongingPossible", utc(r.until)),
				"costInfo", priceInfo(price), "smartAccess", r.smartAccess,
				"availableForRideSharing", false, "insuranceType", "NoInsurance");
		for (String field : DATA_FIELDS) {
			if (r.data.has(field)) {
				json.add(field, r.data.get(field));
			}
		}
		return json;
	}

	private Reply reservationRequest(Call call, JsonObject user) {
		JsonObject body = call.json();
		JsonObject customer = customer(user, num(body, "customerId"));
		Instant[] p = period(parseLocal(str(body, "from")), parseLocal(str(body, "until")), true);
		long unit = unit(), minutes = (Duration.between(p[0], p[1]).toMinutes() + unit - 1) / unit * unit;
		Request request = new Request();
		request.login = str(user, "login");
		request.customerId = num(customer, "id");
		request.driverId = str(body, "driverId");
		driver(customer, request.driverId);
		Integer type = num(body, "reservationType");
		request.bookingTypeId = type != null && bookingTypes.containsKey(type) ? type
				: bookingTypes.values().stream().filter(t -> bool(t, "isDefault")).findFirst().map(t -> num(t, "id")).orElse(0);
		if (type != null && type != 0 && !bookingTypes.containsKey(type)) {
			throw new Fail(400, "Unknown reservation type " + type);
		}
		Integer itemId = num(body, "itemId"), locationId = num(body, "locationId"), categoryId = num(body, "categoryId");
		Integer cityId = num(body, "cityId");
		request.reservationId = num(body, "reservationId");
		Reservation change = request.reservationId == null ? null : own(user, request.reservationId);
		if (change != null) {
			if (change.state.equals("Cancelled")) {
				throw new Fail(409, "Reservation " + change.id + " is cancelled");
			}
			itemId = change.classBooked ? null : change.itemId;
			locationId = change.locationId;
			categoryId = change.categoryId;
		}
		if (itemId != null && !items.containsKey(itemId)) {
			throw error(404, NO_ITEM_FOUND, "No item " + itemId);
		}
		if (locationId != null && !locations.containsKey(locationId)) {
			throw new Fail(404, "Unknown location " + locationId);
		}
		Instant from = p[0], until = p[0].plus(Duration.ofMinutes(minutes));
		request.checks = checks(from, until, change);
		boolean classBooking = itemId == null && categoryId != null && locationId != null;
		Map<String, Offer> made = new LinkedHashMap<>();
		for (JsonObject item : items.values()) {
			JsonObject location = locations.get(num(item, "locationId"));
			boolean wanted = itemId != null ? num(item, "id").equals(itemId)
					: (locationId == null || locationId.equals(num(item, "locationId")))
					&& (categoryId == null || categoryId.equals(num(item, "categoryId")))
					&& (cityId == null || cityId == 0 || cityId.equals(num(location, "cityId")));
			String key = classBooking ? num(item, "locationId") + "/" + num(item, "categoryId") : "item " + num(item, "id");
			if (wanted && !made.containsKey(key) && free(item, from, until, request.reservationId)) {
				Offer offer = new Offer();
				offer.id = nextId++;
				offer.request = request;
				offer.itemId = classBooking ? null : num(item, "id");
				offer.locationId = num(item, "locationId");
				offer.categoryId = num(item, "categoryId");
				offer.from = from;
				offer.until = until;
				made.put(key, offer);
				offers.put(offer.id, offer);
				request.offers.add(offer);
			}
		}
		int id = nextId++;
		requests.put(id, request);
		return new Reply(201, new JsonPrimitive(String.valueOf(id)), "Location", server.baseUrl() + "rest/ReservationRequests/" + id);
	}

	/** The checks of an asked period (minutes as the reservation parameter gives them) and their summary. */
	private Map<String, String> checks(Instant from, Instant until, Reservation change) {
		Map<String, String> checks = new LinkedHashMap<>();
		long minutes = Duration.between(from, until).toMinutes();
		Integer minimum = num(reservationParameter, "durationMinimum"), maximum = num(reservationParameter, "durationMaximum");
		Integer ahead = num(reservationParameter, "restrictionsMaximum");
		Instant now = server.now();
		boolean startMoved = change == null || !from.equals(change.from);
		checks.put("durationMinimum", minimum != null && minutes < minimum ? "NotOk" : "Ok");
		checks.put("durationMaximum", maximum != null && minutes > maximum ? "NotOk" : "Ok");
		checks.put("beginMinimum", startMoved && from.isBefore(now.minus(Duration.ofMinutes(unit()))) ? "NotOk" : "Ok");
		checks.put("beginMaximum", ahead != null && from.isAfter(now.plus(Duration.ofMinutes(ahead))) ? "NotOk" : "Ok");
		if (change != null) {
			boolean over = !change.inTrip && now.isAfter(change.until);
			checks.put("changeReservationData", over || startMoved && (change.used || now.isAfter(revokeUntil(change))) ? "NotOk" : "Ok");
		}
		checks.put("summary", checks.containsValue("NotOk") ? "NotOk" : "Ok");
		return checks;
	}

	private JsonObject offerList(Call call, JsonObject user) {
		Request request = requests.get(call.qInt("requestId"));
		if (request == null || !request.login.equals(str(user, "login"))) {
			throw new Fail(404, "Unknown reservation request " + call.query.get("requestId"));
		}
		List<JsonElement> list = new ArrayList<>();
		for (Offer o : request.offers) {
			JsonObject location = locations.get(o.locationId);
			list.add(obj("id", o.id, "item", o.itemId == null ? null : itemView(items.get(o.itemId)),
					"category", view(categories.get(o.categoryId), "tariff"), "location", locationView(location),
					"city", cities.get(num(location, "cityId")), "fromUtc", utc(o.from), "untilUtc", utc(o.until),
					"fromWithGapUtc", utc(o.from.minus(gap())), "untilWithGapUtc", utc(o.until.plus(gap())),
					"fixed", o.itemId != null, "classbooked", o.itemId == null, "shouldInsertIgnoreReason", false,
					"reservationsThatWillBeCancelled", new JsonArray(), "checkResult", request.checks,
					"from", local(o.from), "until", local(o.until)));
		}
		return page(list, null, null);
	}

	private Offer offer(JsonObject user, JsonObject data, Reservation change) {
		Offer offer = offers.get(num(data, "offerId"));
		if (offer == null || !offer.request.login.equals(str(user, "login"))
				|| (change == null ? offer.request.reservationId != null : !Integer.valueOf(change.id).equals(offer.request.reservationId))) {
			throw new Fail(404, "Unknown offer " + num(data, "offerId"));
		}
		if ("NotOk".equals(offer.request.checks.get("summary"))) {
			throw error(400, CHECKS_NOT_OK, "The checks of this offer are not ok: " + offer.request.checks);
		}
		return offer;
	}

	/** The offer's item, or for a class booking a free item of its category at its location. */
	private JsonObject pickItem(Offer offer, Integer except) {
		for (JsonObject item : items.values()) {
			boolean fits = offer.itemId != null ? num(item, "id").equals(offer.itemId)
					: num(item, "locationId") == offer.locationId && num(item, "categoryId") == offer.categoryId;
			if (fits && free(item, offer.from, offer.until, except)) {
				return item;
			}
		}
		throw error(409, ITEM_NOT_AVAILABLE, "The item is not available at the location in that time");
	}

	/** Takes PostReservationData: the driver, the mandatory custom fields and the insurance are checked first. */
	private void apply(Reservation r, JsonObject data) {
		JsonObject driverJson = data.has("driver") && data.get("driver").isJsonObject() ? data.getAsJsonObject("driver") : null;
		JsonObject driver = driver(customers.get(r.customerId), str(driverJson, "id"));
		JsonObject values = data.has("customFieldValues") && data.get("customFieldValues").isJsonObject()
				? data.getAsJsonObject("customFieldValues") : r.data.getAsJsonObject("customFieldValues");
		for (JsonElement f : seed.getAsJsonObject("providerConfiguration").getAsJsonArray("customFields")) {
			JsonObject field = f.getAsJsonObject();
			JsonObject value = values == null || !values.has(String.valueOf(num(field, "fieldNumber"))) ? null
					: values.getAsJsonObject(String.valueOf(num(field, "fieldNumber")));
			boolean filled = value != null && value.entrySet().stream().anyMatch(e -> !e.getValue().isJsonNull()
					&& !e.getValue().getAsString().isEmpty());
			if (bool(field, "isMandatory") && !filled) {
				throw new Fail(400, "The field " + str(field, "label") + " is mandatory");
			}
		}
		String insurance = str(data, "insuranceType");
		String before = r.data.has("insuranceType") ? str(r.data, "insuranceType") : "NoInsurance";
		if (r.used && insurance != null && !insurance.equals(before)) {
			throw error(400, INSURANCE_CHANGE_AFTER_BEGIN, "The insurance cannot change after the trip began");
		}
		for (String field : DATA_FIELDS) {
			if (data.has(field) && !data.get(field).isJsonNull()) {
				r.data.add(field, data.get(field));
			}
		}
		r.driver = driver != null ? driver : r.driver;
	}

	private Reply book(Call call, JsonObject user) {
		JsonObject data = call.json();
		Offer offer = offer(user, data, null);
		JsonObject item = pickItem(offer, null), customer = customers.get(offer.request.customerId);
		Reservation r = new Reservation();
		r.customerId = offer.request.customerId;
		r.itemId = num(item, "id");
		r.locationId = offer.locationId;
		r.categoryId = offer.categoryId;
		r.classBooked = offer.itemId == null;
		r.bookingTypeId = offer.request.bookingTypeId;
		r.from = offer.from;
		r.until = offer.until;
		r.created = r.changed = server.now();
		r.systemuser = r.changer = user.getAsJsonObject("systemuser");
		r.driver = offer.request.driverId != null ? driver(customer, offer.request.driverId)
				: driver(customer, str(customer, "mainDriverId"));
		apply(r, data);
		r.id = nextId++;
		r.tan = String.format("%06d", random.nextInt(1000000));
		JsonObject device = item.getAsJsonObject("deviceCapabilities");
		if (bool(device, "smartAccessCompatible")) {
			r.smartAccess = obj("smartAccessId", "SA-" + r.id, "sessionKey", hex(16), "token", hex(32),
					"qnr", str(item, "equipmentIdentifier"));
		}
		double[] price = price(r);
		r.priceAsBooked = round(price[0] + price[1] + price[2]);
		reservations.add(r);
		offer.request.offers.forEach(o -> offers.remove(o.id));
		return new Reply(201, render(r), "Location", server.baseUrl() + "rest/Reservations/" + r.id);
	}

	/** PUT: new data, and with an offer of a request for this reservation its new times (a change or an extension). */
	private JsonObject change(Call call, JsonObject user, Reservation r) {
		if (r.state.equals("Cancelled")) {
			throw new Fail(409, "Reservation " + r.id + " is cancelled");
		}
		JsonObject data = call.json();
		Offer offer = num(data, "offerId") == null || num(data, "offerId") == 0 ? null : offer(user, data, r);
		JsonObject item = offer == null ? null : pickItem(offer, r.id);
		apply(r, data);
		if (offer != null) {
			r.itemId = num(item, "id");
			r.from = offer.from;
			r.until = offer.until;
			offer.request.offers.forEach(o -> offers.remove(o.id));
		}
		r.state = "Changed";
		r.changed = server.now();
		r.changer = user.getAsJsonObject("systemuser");
		return render(r);
	}

	private JsonElement revoke(Call call, JsonObject user, Reservation r) {
		if (r.state.equals("Cancelled") || r.used) {
			throw error(400, REVOKE_FAILED, r.used ? "The trip has already begun" : "The reservation is already cancelled");
		}
		String comment = call.query.get("callcenterComment");
		if (server.now().isAfter(revokeUntil(r)) && (comment == null || comment.isBlank())) {
			throw error(400, CALLCENTER_COMMENT_MISSING, "Revoking this late needs a comment for the call center");
		}
		if (comment != null) {
			r.data.addProperty("callcenterComment", comment);
		}
		r.state = "Cancelled";
		r.changed = server.now();
		r.changer = user.getAsJsonObject("systemuser");
		return new JsonPrimitive(String.valueOf(r.id));
	}

	// --- trips: smart access, card swipes, questions ---

	/** Begins or ends the trip; null when done, else the SmartAccessMessage that says why not. */
	private String trip(Reservation r, boolean begin) {
		Instant now = server.now();
		if (r.state.equals("Cancelled")) {
			return "reservation_cancelled";
		}
		if (begin) {
			if (r.inTrip) {
				return "already_in_trip";
			}
			if (now.isBefore(openFrom(r))) {
				return "too_early_begin";
			}
			if (!now.isBefore(r.until)) {
				return "too_late_begin_until";
			}
			if (inTrip(r.itemId)) {
				return "already_in_another_trip";
			}
		} else if (!r.inTrip) {
			return "not_in_trip";
		}
		r.inTrip = begin;
		r.used = true;
		r.received = r.changed = now;
		return null;
	}

	private JsonObject smartAccessCommand(Call call, Reservation r) {
		JsonObject options = call.json();
		String command = str(options, "command");
		if (!"BeginTrip".equals(command) && !"EndTrip".equals(command)) {
			throw new Fail(400, "Unknown command " + command);
		}
		JsonObject item = items.get(r.itemId);
		if (r.smartAccess == null) {
			throw error(400, NO_DEVICE, "No smart-access device in " + str(item, "name"));
		}
		String message = trip(r, command.equals("BeginTrip"));
		JsonObject position = item.getAsJsonObject("latestTripEndPosition");
		JsonArray messages = new JsonArray();
		if (message != null) {
			messages.add(message);
		}
		return obj("command", command, "ignoreConditions", options.get("ignoreConditions"),
				"smartAccessId", str(r.smartAccess, "smartAccessId"), "deviceMessages", messages,
				"smartAccessResult", message == null ? "Accepted" : "Rejected", "smartAccessSource", "GPRS",
				"ignorableConditions", new JsonArray(), "failedConditions", new JsonArray(), "ignoredConditions", new JsonArray(),
				"executionTimeUtc", utc(server.now()), "gpsPosition", position == null ? null : obj("timestamp",
						server.now().getEpochSecond(), "lon", position.get("longitude"), "lat", position.get("latitude"),
						"quality", 1, "satellitesInUse", 8, "metersDrivenSinceLastFix", 0, "hdop", 1.0),
				"gpsPositionTransmittedTime", utc(server.now()), "reservationWasUsed", r.used);
	}

	/** Ends the trip at endTime, shortening the reservation to it, and keeps the position as the item's. */
	private JsonObject smartAccessFinish(Call call, Reservation r) {
		Instant end = call.qTime("endTime");
		if (end == null) {
			throw new Fail(400, "endTime missing");
		}
		if (r.state.equals("Cancelled")) {
			throw new Fail(409, "Reservation " + r.id + " is cancelled");
		}
		if (end.isBefore(r.from)) {
			throw error(400, END_BEFORE_START, "The end lies before the start");
		}
		JsonObject gps = call.json();
		if (gps.has("lat") && gps.has("lon") && (gps.get("lat").getAsDouble() != 0 || gps.get("lon").getAsDouble() != 0)) {
			items.get(r.itemId).add("latestTripEndPosition", obj("latitude", gps.get("lat"), "longitude", gps.get("lon")));
		}
		// the trip may have run over Bluetooth only, so this is the first the server hears of it
		r.inTrip = false;
		r.used = true;
		r.until = end.isBefore(r.until) ? end : r.until;
		r.received = r.changed = server.now();
		return render(r);
	}

	/** OnlyOpen begins and OnlyClose ends the trip (again: no change); Default turns it over. */
	private JsonElement cardSwipe(Call call, JsonObject user) {
		if (!bool(user.getAsJsonObject("systemuser"), "hasVirtualCardSwipeRight")) {
			throw new Fail(403, "No right to swipe virtual cards");
		}
		JsonObject swipe = call.json();
		Reservation r = own(user, num(swipe, "reservationId"));
		String action = swipe.has("vscAction") ? str(swipe, "vscAction") : "Default";
		JsonArray supported = items.get(r.itemId).getAsJsonObject("deviceCapabilities").getAsJsonArray("supportedVscActions");
		if (!supported.contains(new JsonPrimitive(action))) {
			throw new Fail(400, "The device does not take vscAction " + action);
		}
		boolean open = action.equals("OnlyOpen") || action.equals("Default") && !r.inTrip;
		String message = open == r.inTrip && !action.equals("Default") && (open || r.used) ? null : trip(r, open);
		if (message != null) {
			throw new Fail(409, message);
		}
		swipes.add(obj("reservationId", r.id, "vscAction", action, "systemuserId", num(user.getAsJsonObject("systemuser"), "id"),
				"timeUtc", utc(server.now())));
		return new JsonPrimitive(open ? "Opened" : "Closed");
	}

	private JsonElement answer(Call call, JsonObject user) {
		JsonObject answer = call.json();
		own(user, num(answer, "reservationId"));
		for (JsonElement q : seed.getAsJsonArray("questionDefinitions")) {
			JsonObject question = q.getAsJsonObject();
			if (num(question, "number").equals(num(answer, "questionNo"))) {
				int value = num(answer, "answer");
				boolean allowed = "YesNo".equals(str(question, "allowedAnswerOption")) ? value == 10 || value == 12
						: question.getAsJsonArray("allowedAnswerDigits").contains(new JsonPrimitive(value));
				if (!allowed) {
					throw new Fail(400, "Answer " + value + " does not fit question " + num(question, "number"));
				}
				answer.addProperty("answeredUtc", utc(server.now()));
				answers.add(answer);
				return new JsonPrimitive(String.valueOf(answers.size()));
			}
		}
		throw new Fail(400, "Unknown question " + num(answer, "questionNo"));
	}

	// --- images and small helpers ---

	/** Images/{Location|Item|Category}/{id}/first?maxWidth&maxHeight: a plain PNG in a colour of its own. */
	private Reply image(Call call, String[] path) {
		Map<Integer, JsonObject> entities = path.length != 4 ? null : path[1].equals("Location") ? locations
				: path[1].equals("Item") ? items : path[1].equals("Category") ? categories : null;
		if (entities == null || !path[2].matches("\\d{1,9}") || !entities.containsKey(Integer.valueOf(path[2]))) {
			throw new Fail(404, "No image " + call.path);
		}
		int width = Math.max(1, Math.min(512, call.qInt("maxWidth") == null ? 128 : call.qInt("maxWidth")));
		int height = Math.max(1, Math.min(512, call.qInt("maxHeight") == null ? 128 : call.qInt("maxHeight")));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(Math.floorMod(path[1].hashCode() + 47 * Integer.parseInt(path[2]), 360) / 360f, 0.5f, 0.8f));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Reply(200, png.toByteArray());
	}

	private String hex(int bytes) {
		byte[] data = new byte[bytes];
		random.nextBytes(data);
		StringBuilder text = new StringBuilder();
		for (byte b : data) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}
