package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the edit bar from reaching the list under it. */
class EditBarTouchListener implements View.OnTouchListener {

	EditBarTouchListener(TraineeInterviewActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
