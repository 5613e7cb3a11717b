package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng's analytics SDK, which can't be had here: the calls the app makes do nothing. */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
