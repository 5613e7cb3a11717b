package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch beside the ownership list closes its panel. */
class OwnershipPanelTouchListener implements View.OnTouchListener {

	private final AddUserInfoActivity activity;

	OwnershipPanelTouchListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.ownershipPanel.setVisibility(View.GONE);
		return true;
	}
}
