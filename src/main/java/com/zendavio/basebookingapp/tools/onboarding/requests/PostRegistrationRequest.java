/*
 * Issues a POST on registrations and parses the answer into a Registration. No body object is set
 * here, so getBody falls back to Volley's default.
 */
package com.zendavio.basebookingapp.tools.onboarding.requests;

import com.android.volley.Request;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;

public abstract class PostRegistrationRequest extends BrokerRequest<Registration> {

    public PostRegistrationRequest(AbstractWebserviceActivity context) {
        super(context, Request.Method.POST, "registrations", Registration.class);
    }
}
