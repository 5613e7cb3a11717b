package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** Closes the category panel on a touch that its lists did not take, i.e. one outside them. */
class CategoryPanelTouchListener implements View.OnTouchListener {

	private final JobAddActivity activity;

	CategoryPanelTouchListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.panelTwo.setVisibility(RelativeLayout.GONE);
		return true;
	}
}
