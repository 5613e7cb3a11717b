package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** Closes the salary panel on a touch that its lists did not take, i.e. one outside them. */
class SalaryPanelTouchListener implements View.OnTouchListener {

	private final JobAddActivity activity;

	SalaryPanelTouchListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.panelThree.setVisibility(RelativeLayout.GONE);
		return true;
	}
}
