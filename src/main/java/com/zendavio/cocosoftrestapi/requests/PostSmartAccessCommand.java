/*
 * POSTs command options to one reservation's "SmartAccessCommands" and parses a
 * SmartAccessCommandResult, overriding the base timeout and retry values.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandOptions;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PostSmartAccessCommand extends GsonRequest<SmartAccessCommandResult>{

	public PostSmartAccessCommand(RequestCaller requestCaller, int reservationId,
			SmartAccessCommandOptions smartAccessCommandOptions) {
		super(requestCaller, Request.Method.POST, "Reservations/" + reservationId + "/SmartAccessCommands",
				SmartAccessCommandResult.class);
		setBodyObject(smartAccessCommandOptions);
	}

	//Fixed timeout instead of the one from RequestParameter
	@Override
	public int getTimeout() {
		// Returns a literal, so it works when the base constructor calls it before this class's
		// fields exist.
		return 30000;
	}

	//No retries
	@Override
	public int getRetries() {
		// With zero retries the request fails after one attempt times out or errors, whatever
		// RequestParameter says.
		return 0;
	}
}
