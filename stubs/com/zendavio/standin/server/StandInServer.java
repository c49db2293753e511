/*
 * Stand-in for every server the app talks to, all on 127.0.0.1 and in memory: the app configurator
 * (/config), the booking REST server (/rest/), the onboarding broker (/broker/), the push registry (/push/)
 * and the map layer data (/layers/). Its seed data is seed.json beside this file.
 * Start (from the project dir): mvn -B -o -q compile exec:java -Dexec.mainClass=com.zendavio.standin.server.StandInServer
 *   -Dexec.args="8765" (args: [port, default 8765] [seed.json path]); or java -cp target/classes:<gson jar> with the same.
 * In tests: StandInServer server = StandInServer.start(8765); ... server.stop();
 * Times: DateTime fields are UTC, java.util.Date fields and date parameters are the wall-clock time of the
 * JVM's default time zone (as the client's DateTypeAdapter reads them in the same JVM).
 */
package com.zendavio.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final String SEED_PATH = "stubs/com/zendavio/standin/server/seed.json";

	private final HttpServer http;
	private Clock clock = Clock.systemUTC();
	private final AppConfigurator configurator;
	private final BookingServer booking;
	private final OnboardingBroker broker;
	private final PushRegistry push;
	private final MapLayers layers;

	private StandInServer(int port, JsonObject seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		configurator = new AppConfigurator(this, seed.getAsJsonObject("configurator"));
		booking = new BookingServer(this, seed.getAsJsonObject("booking"));
		broker = new OnboardingBroker(this, seed.getAsJsonObject("broker"), booking);
		push = new PushRegistry(seed.getAsJsonObject("push"));
		layers = new MapLayers(seed.getAsJsonObject("layers"));
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the port (0: a free one) with seed.json from the class path or the project dir. */
	public static StandInServer start(int port) throws IOException {
		return start(port, loadSeed(null));
	}

	public static StandInServer start(int port, JsonObject seed) throws IOException {
		return new StandInServer(port, seed);
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The server's notion of now, e.g. a Clock.fixed(...) for tests of time-bound rules. */
	public synchronized void setClock(Clock clock) {
		this.clock = clock;
	}

	Instant now() {
		return clock.instant().truncatedTo(ChronoUnit.SECONDS);
	}

	/** Every reservation as GET Reservations/{id} answers it, in creation order. */
	public synchronized List<JsonObject> reservations() {
		return booking.reservations();
	}

	public synchronized List<JsonObject> questionAnswers() {
		return new ArrayList<>(booking.answers);
	}

	public synchronized List<JsonObject> cardSwipes() {
		return new ArrayList<>(booking.swipes);
	}

	/** Every onboarding registration as GET registrations/{id} answers it. */
	public synchronized List<JsonObject> registrations() {
		return broker.registrations();
	}

	/** Registered push installations by device token. */
	public synchronized Map<String, JsonObject> registeredDevices() {
		return new LinkedHashMap<>(push.devices);
	}

	/** The push message ids whose metrics were sent, in order. */
	public synchronized List<String> metrics() {
		return new ArrayList<>(push.metrics);
	}

	public static JsonObject loadSeed(String path) throws IOException {
		if (path == null) {
			try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
				if (in != null) {
					return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				}
			}
		}
		Path file = Paths.get(path != null ? path : SEED_PATH);
		if (!Files.exists(file)) {
			throw new FileNotFoundException(file.toAbsolutePath() + " (run from the project dir or pass the seed path)");
		}
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		StandInServer server = start(port, loadSeed(args.length > 1 ? args[1] : null));
		System.out.println("Stand-in servers at " + server.baseUrl() + " (config, rest/, broker/, push/, layers/)");
	}

	private void handle(HttpExchange exchange) {
		try (exchange) {
			Call call = new Call(exchange);
			Reply reply;
			try {
				synchronized (this) {
					String path = call.path;
					if (path.equals("/config") || path.startsWith("/config/")) {
						reply = configurator.handle(call);
					} else if (path.startsWith("/rest/")) {
						reply = booking.handle(call);
					} else if (path.startsWith("/broker/")) {
						reply = broker.handle(call);
					} else if (path.startsWith("/push/")) {
						reply = push.handle(call);
					} else if (path.startsWith("/layers/")) {
						reply = layers.handle(call);
					} else {
						throw new Fail(404, "No such resource: " + path);
					}
				}
			} catch (Fail fail) {
				reply = new Reply(fail.status, fail.body);
			} catch (JsonParseException | IllegalStateException | IllegalArgumentException | DateTimeParseException
					| UnsupportedOperationException | ClassCastException e) {
				reply = new Reply(400, Fail.body(400, "Bad request: " + e));
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = new Reply(500, Fail.body(500, "Internal error: " + e));
			}
			call.send(reply);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --- helpers shared by the servers ---

	/** A JSON object from name/value pairs; null values are left out, others go through Gson. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v != null) {
				o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
			}
		}
		return o;
	}

	/** A copy without the given members (the seed's server-side data). */
	static JsonObject view(JsonObject o, String... drop) {
		if (o == null) {
			return null;
		}
		JsonObject copy = o.deepCopy();
		for (String name : drop) {
			copy.remove(name);
		}
		return copy;
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static Integer num(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsInt();
	}

	static boolean bool(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	static String utc(Instant t) {
		return t == null ? null : FORMAT.format(t.atZone(ZoneOffset.UTC));
	}

	static String local(Instant t) {
		return t == null ? null : FORMAT.format(t.atZone(ZoneId.systemDefault()));
	}

	static Instant parseLocal(String text) {
		return text == null ? null : LocalDateTime.parse(text, FORMAT).atZone(ZoneId.systemDefault()).toInstant();
	}

	/** ListResponse {listData, maxCount, limit, offset} of one page. */
	static JsonObject page(List<? extends JsonElement> all, Integer limit, Integer offset) {
		int from = offset == null ? 0 : Math.max(0, Math.min(offset, all.size()));
		int to = limit == null ? all.size() : Math.min(all.size(), from + Math.max(0, limit));
		JsonArray data = new JsonArray();
		all.subList(from, to).forEach(data::add);
		return obj("listData", data, "maxCount", all.size(), "limit", limit == null ? all.size() : limit, "offset", from);
	}

	/** Dotted versions compared part by part as numbers ("1.9" < "1.10"); a missing part is 0. */
	static int compareVersions(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? leadingNumber(pa[i]) : 0, y = i < pb.length ? leadingNumber(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static long leadingNumber(String part) {
		String digits = part.replaceAll("^(\\d*).*$", "$1");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/** One request: method, path, decoded query and body. */
	static final class Call {
		final HttpExchange exchange;
		final String method;
		final String path;
		final Map<String, String> query = new HashMap<>();
		final String body;

		Call(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** The JSON body as an object; an empty body is an empty object. */
		JsonObject json() {
			return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		}

		Integer qInt(String name) {
			String v = query.get(name);
			return v == null || v.isEmpty() ? null : Integer.valueOf(v);
		}

		boolean qBool(String name) {
			return Boolean.parseBoolean(query.get(name));
		}

		Instant qTime(String name) {
			String v = query.get(name);
			return v == null || v.isEmpty() ? null : parseLocal(v);
		}

		/** {user, password} of a Basic Authorization header, or null. */
		String[] basicAuth() {
			String auth = header("Authorization");
			if (auth == null || !auth.startsWith("Basic ")) {
				return null;
			}
			String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = plain.indexOf(':');
			return colon < 0 ? null : new String[]{plain.substring(0, colon), plain.substring(colon + 1)};
		}

		void send(Reply reply) throws IOException {
			for (int i = 0; i < reply.headers.length; i += 2) {
				exchange.getResponseHeaders().add(reply.headers[i], reply.headers[i + 1]);
			}
			byte[] data = reply.body instanceof byte[] ? (byte[]) reply.body
					: reply.body == null ? null : GSON.toJson((JsonElement) reply.body).getBytes(StandardCharsets.UTF_8);
			if (data != null) {
				exchange.getResponseHeaders().add("Content-Type", reply.body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
			}
			exchange.sendResponseHeaders(reply.status, data == null ? -1 : data.length);
			if (data != null) {
				exchange.getResponseBody().write(data);
			}
		}
	}

	/** An answer: status, body (a JsonElement, PNG bytes or null) and header name/value pairs. */
	static final class Reply {
		final int status;
		final Object body;
		final String[] headers;

		Reply(int status, Object body, String... headers) {
			this.status = status;
			this.body = body;
			this.headers = headers;
		}

		static Reply ok(Object body) {
			return new Reply(200, body);
		}
	}

	/**
	 * An error answer. The plain body carries the status both as the REST client's successCode and as
	 * the broker's code, so each client reads it.
	 */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		final JsonElement body;

		Fail(int status, JsonElement body) {
			super(body.toString());
			this.status = status;
			this.body = body;
		}

		Fail(int status, String message) {
			this(status, body(status, message));
		}

		static JsonObject body(int status, String message) {
			return obj("successCode", status, "code", status, "message", message);
		}
	}
}
