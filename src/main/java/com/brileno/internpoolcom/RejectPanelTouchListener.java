package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the empty area of the time panel (bottomPanel) closes it. */
class RejectPanelTouchListener implements View.OnTouchListener {

	private final UserTraineeInfoActivity activity;

	RejectPanelTouchListener(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.bottomPanel.setVisibility(View.GONE);
		}
		return true;
	}
}
