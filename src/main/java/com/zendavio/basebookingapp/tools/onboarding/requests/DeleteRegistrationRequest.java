/*
 * Issues a DELETE on registrations/<id> and reads the response body as a String through Gson.
 * Subclasses supply the delivery of results and of broker errors.
 */
package com.zendavio.basebookingapp.tools.onboarding.requests;

import com.android.volley.Request;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;

public abstract class DeleteRegistrationRequest extends BrokerRequest<String> {

    public DeleteRegistrationRequest(AbstractWebserviceActivity context, String registrationId) {
        super(context, Request.Method.DELETE, "registrations/" + registrationId, String.class);
    }
}
