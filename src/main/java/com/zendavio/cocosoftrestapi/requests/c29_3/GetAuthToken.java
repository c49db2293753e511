/*
 * Builds a GET request with no parameters to the AuthToken path, and reads its reply as a plain
 * String.
 */
package com.zendavio.cocosoftrestapi.requests.c29_3;

import android.util.Pair;

import com.zendavio.cocosoftrestapi.requests.GsonRequest;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class GetAuthToken extends GsonRequest<String> {

    /**
     * The relative path passed to the base request.
     */
    private static final String NAME = "AuthToken";

    public GetAuthToken(RequestCaller caller) {
        super(caller, Method.GET, NAME, String.class, new Pair[0]);
    }

}
