package com.brileno.internpoolcom;

import java.util.TimerTask;

/** One second of the reset's code countdown; at 0 it stops itself. Ticks go to countdownHandler (5). */
class GetPassCountdownTask extends TimerTask {

	private final GetPassActivity activity;

	GetPassCountdownTask(GetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int left = --activity.countdown;
		if (left <= 0) {
			cancel();
		}
		activity.countdownHandler.obtainMessage(5, left, 0).sendToTarget();
	}
}
