/*
 * Sends one onboarding step's result to the broker with a PUT and parses the answer into a
 * Registration. Each constructor picks the step for the URL and wraps its payload in a
 * ServiceResult as the JSON body. The personal data constructor passes a null service name, while
 * the ID check and payment constructors pass ixrerex and stripe. Only the payment constructor
 * replaces Volley's retry policy.
 */
package com.zendavio.basebookingapp.tools.onboarding.requests;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.onboarding.entities.IxrerexPayload;
import com.zendavio.basebookingapp.tools.onboarding.entities.PersonalData;
import com.zendavio.basebookingapp.tools.onboarding.entities.Registration;
import com.zendavio.basebookingapp.tools.onboarding.entities.ServiceResult;
import com.zendavio.basebookingapp.tools.onboarding.entities.StripePayload;
import com.zendavio.basebookingapp.tools.onboarding.enums.ServiceType;
import com.zendavio.basebookingapp.tools.onboarding.enums.StepType;

public abstract class PutServiceResultRequest extends BrokerRequest<Registration> {

    public PutServiceResultRequest(AbstractWebserviceActivity context, String registrationId, PersonalData personalData) {
        // The path ends in the personalData step; with no service behind it, the service name is
        // null.
        super(context, Request.Method.PUT, generateName(registrationId, StepType.personalData), Registration.class);
        setBodyObject(new ServiceResult(null, personalData));
    }

    public PutServiceResultRequest(AbstractWebserviceActivity context, String registrationId, IxrerexPayload ixrerexPayload) {
        // The ID check payload is sent under the ixrerex service name.
        super(context, Request.Method.PUT, generateName(registrationId, StepType.idCheck), Registration.class);
        setBodyObject(new ServiceResult(ServiceType.ixrerex.name(), ixrerexPayload));
    }

    public PutServiceResultRequest(AbstractWebserviceActivity context, String registrationId, StripePayload stripePayload) {
        super(context, Request.Method.PUT, generateName(registrationId, StepType.payment), Registration.class);
        setBodyObject(new ServiceResult(ServiceType.stripe.name(), stripePayload));

        // payment requests get a longer timeout and are never retried
        setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The timeout is 20000 milliseconds, which is 20 seconds, and it does not change
                // between attempts.
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing the error makes Volley fail the request at once instead of retrying
                // it.
                throw error;
            }
        });
    }

    @Override public String getBodyContentType() {
	return "application/json";
    }

    /**
     * Lowercases the step name. For example, id "abc" with payment gives
     * "registrations/abc/payment", and with personalData it gives
     * "registrations/abc/personaldata".
     */
    private static String generateName(String registrationId, StepType stepType) {
        return "registrations/" + registrationId + "/" + stepType.name().toLowerCase();
    }
}
