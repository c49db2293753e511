/*
 * Static helpers that read and write single settings in a SecurePreferences store: a login kept as
 * JSON, a default customer id, a default driver id and an automatic-login flag. Each setter writes
 * its one key and calls apply, and each getter returns a fixed fallback when the key is absent.
 */
package com.zendavio.basebookingapp.tools;

import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.cocosoftrestapi.session.Login;

public class PreferenceAdapter {

	public static final String SP_AUTOMATIC_LOGIN 		        = "automatic_login";
    public static final String SP_LOGIN 				        = "name";

    public static final String SP_DEFAULT_CUSTOMER 		    = "defaultCustomer";
    public static final String SP_DEFAULT_DRIVER 		        = "defaultDriver";

    //  ******************** automatic login *********************

	private static final Boolean isAutomaticLogin(SecurePreferences sp){
		return sp.getBoolean(SP_AUTOMATIC_LOGIN, false);
	}

	private static final void setAutomaticLogin(SecurePreferences sp, boolean defaultLogin){
		sp.edit().putBoolean(SP_AUTOMATIC_LOGIN, defaultLogin).apply();
	}

    //  ******************** login parameters *********************

	public static final Login getLogin(SecurePreferences sp){
        // Without a stored value the fallback "{}" is parsed, so a Login with unset fields comes
        // back rather than null.
        return CacheAdapter.getGson().fromJson(sp.getString(SP_LOGIN, "{}"), Login.class);
    }

	public static final void setLogin(SecurePreferences sp, Login login){
        // Uses the same Gson as getLogin, so whatever is written here is what getLogin parses.
        sp.edit().putString(SP_LOGIN, CacheAdapter.getGson().toJson(login)).apply();
	}

    //  ******************** default customer *********************

	public static final int getDefaultCustomerId(SecurePreferences sp){
        // -1 is returned when no default customer has been stored.
        return sp.getInt(SP_DEFAULT_CUSTOMER, -1);
    }

	public static final void setDefaultCustomerId(SecurePreferences sp, int customerId){
        sp.edit().putInt(SP_DEFAULT_CUSTOMER, customerId).apply();
	}

    @SuppressWarnings("unused")
	public static void removeDefaultCustomerId(SecurePreferences securePreferences){
		securePreferences.edit().remove(SP_DEFAULT_CUSTOMER).apply();
	}

    //  ******************** default driver *********************

    public static final String getDefaultDriverId(SecurePreferences sp){
        // Returns null when no default driver has been stored.
        return sp.getString(SP_DEFAULT_DRIVER, null);
    }

    public static final void setDefaultDriverId(SecurePreferences sp, String driverId){
        sp.edit().putString(SP_DEFAULT_DRIVER, driverId).apply();
    }
}
