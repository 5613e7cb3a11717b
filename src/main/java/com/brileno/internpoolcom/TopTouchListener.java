package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the page outside the panels closes both panels; the touch goes on as usual. */
class TopTouchListener implements View.OnTouchListener {

	final UserTraineeInfoActivity activity;

	TopTouchListener(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.rejectPanel.setVisibility(View.GONE);
			activity.bottomPanel.setVisibility(View.GONE);
		}
		return false;
	}
}
