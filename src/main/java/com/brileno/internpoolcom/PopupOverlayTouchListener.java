package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the overlay closes the open tag popup and saves the tags (saveTags drops the marked ones). */
class PopupOverlayTouchListener implements View.OnTouchListener {

	private final AddUserInfoActivity activity;

	PopupOverlayTouchListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popupFooter.getVisibility() == View.VISIBLE) {
			activity.popupOverlay.setVisibility(View.GONE);
			activity.popupList.setVisibility(View.GONE);
			activity.popupFooter.setVisibility(View.GONE);
			activity.saveTags();
		}
		return true;
	}
}
