package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch beside the size list closes its panel. */
class SizePanelTouchListener implements View.OnTouchListener {

	private final AddUserInfoActivity activity;

	SizePanelTouchListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.sizePanel.setVisibility(View.GONE);
		return true;
	}
}
