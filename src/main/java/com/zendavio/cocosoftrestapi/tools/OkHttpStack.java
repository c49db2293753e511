/*
 * executeRequest carries one Volley request through OkHttp and back: it copies the URL and headers
 * into an OkHttp request builder, lets setMethodAndBody choose the verb and body, runs the call
 * synchronously, and wraps status, headers, length and body stream in a Volley HttpResponse. The
 * single OkHttpClient made in the constructor is never configured directly; each call works on a
 * clone whose connect, read and write timeouts are all set to that request's own timeout.
 * createBody gives POST, PUT, PATCH and DELETE their content type and bytes.
 */
package com.zendavio.cocosoftrestapi.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley HTTP stack that sends the requests with OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttpStack() {
        this.client = new OkHttpClient();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Each request gets its own copy of the client, so its timeout does not leak into others.
        OkHttpClient requestClient = client.clone();
        // The one Volley value bounds each phase on its own, not the whole call: with 2500 ms,
        // connecting and each later read or write may each take up to 2500 ms.
        int timeoutMs = request.getTimeoutMs();
        requestClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        // The request's own headers win over the cache headers Volley adds.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // getHeaders may throw AuthFailureError, which leaves this method before any connection is
        // made.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // execute blocks the calling thread until the response headers arrive; connection failures
        // and timeouts reach the caller as IOException.
        Response response = requestClient.newCall(builder.build()).execute();

        List<Header> headers = new ArrayList<>();
        Headers responseHeaders = response.headers();
        // Copying by index keeps every value of a repeated header name, for example several
        // Set-Cookie lines, as its own Header.
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        ResponseBody body = response.body();
        // The body stream is handed over unread and stays open for the caller; contentLength is -1
        // when the server sent no length, and the cast keeps it -1.
        return new HttpResponse(response.code(), headers, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // The legacy code sends POST when getBody returns bytes, with getBodyContentType as
            // the media type, and GET when it returns null.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                byte[] deleteBody = request.getBody();
                // A null body is passed to method() as null, so a DELETE without content is sent
                // without a body.
                builder.method("DELETE", deleteBody == null ? null : createBody(request, deleteBody));
                break;
            case Request.Method.POST:
                // POST, PUT and PATCH always go through createBody, so a null getBody still yields
                // a body.
                builder.post(createBody(request, request.getBody()));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request, request.getBody()));
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request, request.getBody()));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // The builder has no dedicated call for OPTIONS or TRACE, so method() sends them
                // by name without a body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
    }

    /**
     * A request without a body still sends an empty one, since OkHttp requires a body for POST,
     * PUT and PATCH.
     */
    private static RequestBody createBody(Request<?> request, byte[] body) {
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }
}
