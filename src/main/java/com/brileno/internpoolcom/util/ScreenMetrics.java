package com.brileno.internpoolcom.util;

import android.app.Activity;

/** Measures of the activity's screen. */
public class ScreenMetrics {

	private final Activity activity;

	public ScreenMetrics(Activity activity) {
		this.activity = activity;
	}

	/** The screen height in pixels. */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
