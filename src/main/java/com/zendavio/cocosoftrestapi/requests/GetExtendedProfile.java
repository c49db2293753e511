/*
 * Loads the Profile with GET on the Profile path, adding four include flags and a locale so one
 * response can carry more than the basic profile. The second constructor also sends
 * includeCustomer with the given customer id. Both constructors disable caching.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Locale;

public abstract class GetExtendedProfile extends GsonRequest<Profile> {

	private static final String NAME = "Profile";

    // @formatter:off
	public GetExtendedProfile(RequestCaller callBack, boolean includeInactiveCustomer, boolean includeReservationsForCustomers,
                              boolean includeProviderConfiguration, boolean includeCategories, Locale locale) {
		// String.valueOf turns each boolean into the text true or false before newParam, unlike
		// other requests that pass booleans directly. The parameters are added in a different
		// order from the constructor arguments, so match them by name, not position.
		super(callBack, Method.GET, NAME, Profile.class,
                Tools.newParam("includeReservationsForCustomers", String.valueOf(includeReservationsForCustomers)),
                Tools.newParam("includeInactiveCustomer", String.valueOf(includeInactiveCustomer)),
                Tools.newParam("includeProviderConfiguration", String.valueOf(includeProviderConfiguration)),
                Tools.newParam("includeCategories", String.valueOf(includeCategories)),
                Tools.newParam("locale", locale));
		setShouldCache(false);
	}

	public GetExtendedProfile(RequestCaller callBack, Integer lastSelectedCustomerId, boolean includeInactiveCustomer,
                              boolean includeReservationsForCustomers, boolean includeProviderConfiguration, boolean includeCategories,
                              Locale locale) {
		// lastSelectedCustomerId is a boxed Integer passed to newParam as is, so a null id reaches
		// newParam unchanged.
		super(callBack, Method.GET, NAME, Profile.class,
                Tools.newParam("includeCustomer", lastSelectedCustomerId),
                Tools.newParam("includeReservationsForCustomers", String.valueOf(includeReservationsForCustomers)),
                Tools.newParam("includeInactiveCustomer", String.valueOf(includeInactiveCustomer)),
                Tools.newParam("includeProviderConfiguration", String.valueOf(includeProviderConfiguration)),
                Tools.newParam("includeCategories", String.valueOf(includeCategories)),
                Tools.newParam("locale", locale));
		setShouldCache(false);
	}
    // @formatter:on
}
