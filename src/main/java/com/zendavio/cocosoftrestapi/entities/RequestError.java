/*
 * Filled in two steps. setVolleyError stores the Volley error together with the request's URL and
 * method. A second setter then adds the parsed error body, if there is one.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.android.volley.VolleyError;

/**
 * Description: A failed request: the Volley error with the URL and method it happened on, and the
 * server's error body when it could be parsed (see GsonRequest.deliverError).
 */
public class RequestError {

    private VolleyError volleyError;
    private String url;
    private String method;
    private CocosoftErrorResponse cocosoftErrorResponse;

    /**
     * Sets all three together, so the URL and method always belong to the error stored with them.
     */
    public void setVolleyError(VolleyError volleyError, String url, String method) {
        this.volleyError = volleyError;
        this.url = url;
        this.method = method;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    /**
     * Null when the reply had no body or one that is not an error response.
     */
    public CocosoftErrorResponse getCocosoftErrorResponse() {
        return cocosoftErrorResponse;
    }

    public void setCocosoftErrorResponse(CocosoftErrorResponse cocosoftErrorResponse) {
        this.cocosoftErrorResponse = cocosoftErrorResponse;
    }
}
