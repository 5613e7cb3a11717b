package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the empty area of the job panel (rejectPanel) closes it. */
class PanelTouchListener implements View.OnTouchListener {

	private final UserTraineeInfoActivity activity;

	PanelTouchListener(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.rejectPanel.setVisibility(View.GONE);
		}
		return true;
	}
}
