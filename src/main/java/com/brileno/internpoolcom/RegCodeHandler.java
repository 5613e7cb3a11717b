package com.brileno.internpoolcom;

import android.widget.Button;

/** Reports registration's code request and shows its countdown with get_code_text. */
class RegCodeHandler extends CodeCountdownHandler {

	private final RegActivity activity;

	RegCodeHandler(RegActivity activity) {
		super(activity, R.string.get_code_text);
		this.activity = activity;
	}

	@Override
	Button button() {
		return activity.getCodeButton;
	}

	@Override
	void resetCount() {
		activity.countdownSeconds = 60;
	}
}
