package com.brileno.internpoolcom;

import android.widget.Button;

/** Reports the bind screen's code request and shows its countdown with sent_text. */
class SendCodeHandler extends CodeCountdownHandler {

	private final BindNewMobileActivity activity;

	SendCodeHandler(BindNewMobileActivity activity) {
		super(activity, R.string.sent_text);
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
