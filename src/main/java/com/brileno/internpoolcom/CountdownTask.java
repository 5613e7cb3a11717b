package com.brileno.internpoolcom;

import java.util.TimerTask;

/** One second of the send button's countdown; at 0 it stops itself. Ticks go to sendCodeHandler (5). */
class CountdownTask extends TimerTask {

	private final BindNewMobileActivity activity;

	CountdownTask(BindNewMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int left = --activity.countdown;
		if (left <= 0) {
			cancel();
		}
		activity.sendCodeHandler.obtainMessage(5, left, 0).sendToTarget();
	}
}
