package com.brileno.internpoolcom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Closes the date panel when a touch ends outside its inner panel (the filter layout's first child). */
class FilterTouchListener implements View.OnTouchListener {

	private final JobInterviewActivity activity;

	FilterTouchListener(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Rect panel = new Rect();
		((ViewGroup) view).getChildAt(0).getHitRect(panel);
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& !panel.contains((int) event.getX(), (int) event.getY())) {
			activity.filterLayout.setVisibility(View.GONE);
		}
		return true;
	}
}
