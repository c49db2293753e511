/*
 * Stand-in for Nammu (pl.tajchert:nammu, not served), a helper for Android runtime permissions: it checks and requests
 * them through the support library's ContextCompat/ActivityCompat and, once the results are forwarded to
 * onRequestPermissionsResult, calls back the PermissionCallback of the matching request.
 */
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Asks for runtime permissions with rotating request codes and keeps each request's callback until
 * its result is forwarded back.
 */
public class Nammu {

	/** Request codes are kept below 256, so FragmentActivity accepts them. */
	private static final int FIRST_REQUEST_CODE = 0x70;
	private static final int LAST_REQUEST_CODE = 0xff;

	private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
	private static int nextRequestCode = FIRST_REQUEST_CODE;

	/** Nothing to set up here: each check and request goes through the activity it is given. */
	public static void init(Context context) {
	}

	public static boolean hasPermission(Activity activity, String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks the user for the permission; callback hears the answer when the activity's results reach
	 * onRequestPermissionsResult.
	 */
	public static synchronized void askForPermission(Activity activity, String permission, PermissionCallback callback) {
		int requestCode = nextRequestCode;
		nextRequestCode = requestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : requestCode + 1;
		pending.put(requestCode, callback);
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}

	/** Calls the callback of the request with this code: granted only if every asked permission was granted. */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionCallback callback;
		synchronized (Nammu.class) {
			callback = pending.get(requestCode);
			if (callback == null) {
				return;
			}
			pending.remove(requestCode);
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			callback.permissionGranted();
		} else {
			callback.permissionRefused();
		}
	}
}
