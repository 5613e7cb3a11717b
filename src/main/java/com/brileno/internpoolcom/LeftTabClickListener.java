package com.brileno.internpoolcom;

import android.view.View;

/** The left tab shows the first page, which the activity's fragments hold at index 1. */
class LeftTabClickListener implements View.OnClickListener {

	private final JobActivity activity;

	LeftTabClickListener(JobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
