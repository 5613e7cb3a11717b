package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** Closes the region panel on a touch that its lists did not take, i.e. one outside them. */
class RegionPanelTouchListener implements View.OnTouchListener {

	private final JobAddActivity activity;

	RegionPanelTouchListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.panelOne.setVisibility(RelativeLayout.GONE);
		return true;
	}
}
