package com.brileno.internpoolcom;

import android.view.View;

/** The right tab shows the second page, which the activity's fragments hold at index 0. */
class RightTabClickListener implements View.OnClickListener {

	private final JobActivity activity;

	RightTabClickListener(JobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
