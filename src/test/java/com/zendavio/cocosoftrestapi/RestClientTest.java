/*
 * Runs the app's request classes end to end under Robolectric against an in-process HTTP server.
 * startServer pins the default time zone and registers three canned endpoints: a reservation, a
 * 404 with an error body, and a POST sink that records the body and answers with a Location
 * header. It then builds a RequestCaller aimed at that server, and stopServer undoes both the
 * server and the zone. Each request test sends an anonymous subclass whose callbacks write into an
 * AtomicReference, and send() pumps the main looper until that reference is filled. The last test
 * checks Tools.createURL on its own, without any network.
 */
package com.zendavio.cocosoftrestapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendavio.cocosoftrestapi.entities.BookingType;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.requests.GetReservation;
import com.zendavio.cocosoftrestapi.requests.PostReservationRequest;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The REST client as the app uses it: GsonRequest subclasses sent through VolleySingleton (and so
 * OkHttpStack) to a small server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    private RequestCaller caller;
    /**
     * The JVM's zone before startServer changed it; stopServer puts it back so later tests in the
     * same JVM are not run in Berlin time.
     */
    private TimeZone defaultTimeZone;
    /**
     * Written on the server's handler thread and read on the test thread after the callback has
     * fired, so it is an AtomicReference rather than a plain field.
     */
    private final AtomicReference<String> postedBody = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Dates are the server's local time: a zone away from UTC tells them apart from the *Utc fields.
        defaultTimeZone = TimeZone.getDefault();
        // Berlin is UTC+1 on the test's winter day, so the served local 10:00 and fromUtc 09:00
        // are the same instant. Under UTC they would be an hour apart and the from/fromUtc check
        // would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // Port 0 lets the OS pick a free port, which is read back through getAddress(). A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Local from/until without an offset, a fromUtc one hour earlier, and nested customer and
        // location objects, so one response covers date parsing and nested mapping.
        server.createContext("/api/Reservations/7", exchange -> reply(exchange, 200,
                "{\"id\":7,\"from\":\"2024-03-01T10:00:00\",\"until\":\"2024-03-01T12:30:00\","
                        + "\"fromUtc\":\"2024-03-01T09:00:00\",\"customer\":{\"id\":3,\"name\":\"ACME\"},"
                        + "\"location\":{\"id\":5,\"cityId\":2,\"position\":{\"latitude\":49.0,\"longitude\":8.4}}}"));
        // A JSON error body with a 404, which errorBodyReachesRequestError expects to find parsed
        // inside the RequestError next to the status code.
        server.createContext("/api/Reservations/8", exchange -> reply(exchange, 404,
                "{\"successCode\":-10205053,\"message\":\"Reservation not found\"}"));
        // Keeps the raw request body for postDeliversIdFromLocationHeader and answers 201 with no
        // body. The only id on offer is the Location header's last path segment, 4711.
        server.createContext("/api/ReservationRequests", exchange -> {
            postedBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/api/ReservationRequests/4711");
            reply(exchange, 201, "");
        });
        server.start();
        // The base URL is built from the OS-assigned port, so requests reach this test's server
        // and no fixed port can clash. It ends in a slash so request paths such as Reservations/7
        // append directly.
        final RequestParameter parameter = new RequestParameter(new Login("user", "secret"),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/", 5000, 0, false, "test");
        // Gives every request the same parameter and discards the network log calls.
        caller = new RequestCaller() {
            @Override
            public RequestParameter getRequestParameter() {
                return parameter;
            }

            @Override
            public void logNetworkRequest(int statusCode, String url, long millis, boolean appendAuthToken) {
            }
        };
    }

    @After
    public void stopServer() {
        // A delay of 0 closes at once without waiting for open exchanges; each test has already
        // received its callback by then.
        server.stop(0);
        TimeZone.setDefault(defaultTimeZone);
    }

    @Test
    public void getParsesReservationWithDates() {
        final AtomicReference<Reservation> result = new AtomicReference<>();
        // deliverResponse stores the parsed Reservation. An error callback becomes an
        // AssertionError carrying the VolleyError, so a failed request reports its cause.
        send(new GetReservation(caller, 7) {
            @Override
            protected void deliverResponse(Reservation response) {
                result.set(response);
            }

            @Override
            public void deliverRequestError(RequestError requestError) {
                throw new AssertionError(requestError.getVolleyError());
            }
        }, result);

        Reservation reservation = result.get();
        assertEquals(localDate(2024, 3, 1, 10, 0), reservation.getFrom());
        assertEquals(localDate(2024, 3, 1, 12, 30), reservation.getUntil());
        // Compared as epoch millis against 09:00 built in UTC, so this check does not depend on
        // the default zone.
        assertEquals(new DateTime(2024, 3, 1, 9, 0, DateTimeZone.UTC).getMillis(), reservation.getFromUtc().getMillis());
        // Ties the two parses together: from, read in Berlin time as 10:00 (UTC+1), must name the
        // same instant as fromUtc's 09:00 UTC.
        assertEquals(reservation.getFromUtc().getMillis(), reservation.getFrom().getTime());
        assertEquals("ACME", reservation.getCustomer().getName());
        assertEquals(2, reservation.getLocation().getCityId());
        // Latitude is a double, so it is compared within a small delta.
        assertEquals(49.0, reservation.getLocation().getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void postDeliversIdFromLocationHeader() {
        final AtomicReference<Integer> result = new AtomicReference<>();
        // The dates are local wall-clock times, so the posted JSON can be checked for the same
        // unoffset 10:00 text that the GET response uses.
        ReservationRequest request = ReservationRequest.newMakeReservationRequest(3, localDate(2024, 3, 1, 10, 0),
                localDate(2024, 3, 1, 12, 30), 11, null, null, 5, 2, new BookingType(1, "Default", true), null);
        send(new PostReservationRequest(caller, request) {
            @Override
            public void deliverRequestId(int requestId) {
                result.set(requestId);
            }

            @Override
            public void deliverRequestError(RequestError requestError) {
                throw new AssertionError(requestError.getVolleyError());
            }
        }, result);

        // The server sends an empty body, so 4711 can only have come from the Location header.
        assertEquals(4711, (int) result.get());
        // The body must carry from as local time without an offset. The first argument is the
        // failure message, so a failing run prints the whole posted body.
        assertTrue(postedBody.get(), postedBody.get().contains("\"from\":\"2024-03-01T10:00:00\""));
    }

    @Test
    public void errorBodyReachesRequestError() {
        final AtomicReference<RequestError> result = new AtomicReference<>();
        // Reservation 8 is served as a 404, so only the error callback may fire.
        send(new GetReservation(caller, 8) {
            @Override
            protected void deliverResponse(Reservation response) {
                // A success callback here would mean the 404 was treated as data.
                throw new AssertionError("404 delivered as success");
            }

            @Override
            public void deliverRequestError(RequestError requestError) {
                result.set(requestError);
            }
        }, result);

        RequestError error = result.get();
        // networkResponse holds the raw HTTP status of the failed response.
        assertEquals(404, error.getVolleyError().networkResponse.statusCode);
        // The JSON error body is parsed as well: its successCode and message come back through
        // getCocosoftErrorResponse.
        assertEquals(-10205053, error.getCocosoftErrorResponse().getSuccessCode());
        assertEquals("Reservation not found", error.getCocosoftErrorResponse().getMessage());
    }

    @Test
    public void createUrlFormatsParamsAndLeavesOutNull() {
        // One parameter for each formatting rule: an int, a local Date, a null Date, a Locale, and
        // a string with characters that must be escaped.
        String url = Tools.createURL("http://host/api/", "MapElements",
                Tools.newParam("customerId", 3),
                Tools.newParam("from", localDate(2024, 3, 1, 10, 0)),
                Tools.newParam("until", (Date) null),
                Tools.newParam("locale", Locale.GERMANY),
                Tools.newParam("query", "a b&c"));

        // Traced: from 10:00 local is written without an offset, with its colons escaped as %3A.
        // until, being null, is left out together with its name. Locale.GERMANY becomes the tag
        // de-DE. In the query value the space becomes + and & becomes %26.
        assertEquals("http://host/api/MapElements?customerId=3&from=2024-03-01T10%3A00%3A00&locale=de-DE&query=a+b%26c",
                url);
    }

    /**
     * Builds a Date from wall-clock fields in the default zone, which startServer sets to Berlin.
     * month is 1-based here and shifted for Calendar's 0-based months, so 3 becomes March.
     */
    private static Date localDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // set() leaves seconds and milliseconds alone, so without clear() each Date would carry
        // the current time's seconds and millis and every equality check would fail.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // -1 tells HttpServer that no body follows, as for the empty 201. A length of 0 would
        // instead mean a chunked body of any length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Queues the request and idles the main looper, where Volley delivers, until result is set.
     */
    private static void send(com.android.volley.Request<?> request, AtomicReference<?> result) {
        VolleySingleton.getInstance().addRequestToQueue(request, RuntimeEnvironment.getApplication());
        long deadline = System.currentTimeMillis() + 10000;
        // The network runs on Volley's own threads, so a single idle() may come before the
        // response is posted. The loop keeps pumping until a callback fills result or 10 s pass.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            // Runs whatever Volley has posted to Robolectric's paused main looper so far; the
            // request callbacks run there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the network threads time to work without spinning the CPU.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, then stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Fails with a clear message when neither callback ran before the deadline.
        assertNotNull("no callback within 10 s", result.get());
    }
}
