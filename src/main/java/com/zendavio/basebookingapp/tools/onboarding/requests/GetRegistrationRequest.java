/*
 * Issues a GET on registrations/<id> and parses the response into a Registration. Subclasses
 * handle the delivery of the result and of broker errors.
 */
package com.zendavio.basebookingapp.tools.onboarding.requests;

import com.android.volley.Request;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;

public abstract class GetRegistrationRequest extends BrokerRequest<Registration> {

    public GetRegistrationRequest(AbstractWebserviceActivity context, String registrationId) {
        super(context, Request.Method.GET, "registrations/" + registrationId, Registration.class);
    }
}
