/*
 * Answers two device questions from the Context: whether the active network is connected, where a
 * missing connectivity service or no active network both count as not connected, and the installed
 * package's version name, which is "" when the package lookup throws NameNotFoundException.
 */
package com.brileno.internpoolcom.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Device checks: whether a network is connected, and the app's version name. */
public class DeviceInfo {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
