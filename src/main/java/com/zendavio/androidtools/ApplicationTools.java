package com.zendavio.androidtools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed application.
 */
public class ApplicationTools {

	/**
	 * The versionName of the app's package, or an empty string when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

}
