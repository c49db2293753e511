/*
 * Stand-in for the JalteZo identity SDK's REST server, the part that the SDK's pieces in the build reach: the
 * metrics endpoint POST <API_BASE_URL>/metrics/send (JalteZoSDKMinimalistMetricLogger.logMetric), on 127.0.0.1 and
 * in memory. It takes a JSON array of metrics with an "Authorization: Bearer <token>" header, keeps each batch it
 * takes, and answers 200 with an empty JSON object; a batch that is not a JSON array gets 400, another path 404.
 * In tests: MetricsServer server = MetricsServer.start(0); Constants.API_BASE_URL = server.baseUrl(); ...
 * server.nextBatch(seconds); server.stop();
 */
package com.jaltezo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MetricsServer {

	/** One batch of metrics as the server took it. */
	public static class Batch {
		public final String authorization;
		public final JsonArray metrics;

		Batch(String authorization, JsonArray metrics) {
			this.authorization = authorization;
			this.metrics = metrics;
		}
	}

	private final HttpServer http;
	private final BlockingQueue<Batch> batches = new LinkedBlockingQueue<>();

	private MetricsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. */
	public static MetricsServer start(int port) throws IOException {
		MetricsServer server = new MetricsServer(port);
		server.http.start();
		return server;
	}

	public String baseUrl() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
	}

	/** The next batch taken, or null when none comes within the time given. */
	public Batch nextBatch(long seconds) throws InterruptedException {
		return batches.poll(seconds, TimeUnit.SECONDS);
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod()) || !"/metrics/send".equals(exchange.getRequestURI().getPath())) {
				answer(exchange, 404, "{\"message\":\"not found\"}");
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonElement json;
			try {
				json = JsonParser.parseString(body);
			} catch (RuntimeException e) {
				json = null;
			}
			if (json == null || !json.isJsonArray()) {
				answer(exchange, 400, "{\"message\":\"a JSON array of metrics is expected\"}");
				return;
			}
			batches.add(new Batch(exchange.getRequestHeaders().getFirst("Authorization"), json.getAsJsonArray()));
			answer(exchange, 200, "{}");
		} finally {
			exchange.close();
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
