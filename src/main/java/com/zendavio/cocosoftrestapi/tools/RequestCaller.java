/*
 * Gives requests their shared parameters and receives a log entry for each network call.
 */
package com.zendavio.cocosoftrestapi.tools;

import com.zendavio.cocosoftrestapi.requests.RequestParameter;

public interface RequestCaller {

    RequestParameter getRequestParameter();

    public void logNetworkRequest(int statusCode, String url, long millis, boolean appendAuthToken);
}
