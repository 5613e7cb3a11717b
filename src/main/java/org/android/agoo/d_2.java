package org.android.agoo;

import android.app.Activity;

/** Measures of the activity's screen. */
public class d_2 {

	private final Activity activity;

	public d_2(Activity activity) {
		this.activity = activity;
	}

	/** The screen height in pixels. */
	public int a() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
