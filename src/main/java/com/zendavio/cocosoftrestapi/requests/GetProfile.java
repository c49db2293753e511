/*
 * Fetches the basic Profile with GET on the Profile path, with no include flags or locale, and
 * leaves caching at its default. The second constructor adds only includeCustomer.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

public abstract class GetProfile extends GsonRequest<Profile> {

	private static final String NAME = "Profile";

	// @formatter:off
	public GetProfile(RequestCaller callBack) {
		super(callBack, Method.GET, NAME, Profile.class);
	}

	public GetProfile(RequestCaller callBack, Integer lastSelectedCustomerId) {
		super(callBack, Method.GET, NAME, Profile.class, Tools.newParam("includeCustomer", lastSelectedCustomerId));
	}
	// @formatter:on
}
