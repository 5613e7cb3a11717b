package com.brileno.internpoolcom;

import android.view.MotionEvent;
import android.view.View;

/** A touch beside the job type lists closes their panel. */
class TypePanelTouchListener implements View.OnTouchListener {

	private final AddUserInfoActivity activity;

	TypePanelTouchListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.typePanel.setVisibility(View.GONE);
		return true;
	}
}
