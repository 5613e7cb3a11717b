package com.brileno.internpoolcom;

import android.widget.Button;

/** Reports the reset's code request and shows its countdown with msg_tip_resent_code. */
class GetPassCountdownHandler extends CodeCountdownHandler {

	private final GetPassActivity activity;

	GetPassCountdownHandler(GetPassActivity activity) {
		super(activity, R.string.msg_tip_resent_code);
		this.activity = activity;
	}

	@Override
	Button button() {
		return activity.sendCodeButton;
	}

	@Override
	void resetCount() {
		activity.countdown = 60;
	}
}
