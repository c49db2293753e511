package com.zendavio.androidtools;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * Helpers about an activity's window and the device's services.
 */
public class ActivityTools {

	/**
	 * The height in pixels of the system status bar.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * True when a location provider (GPS or network) is switched on.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

}
