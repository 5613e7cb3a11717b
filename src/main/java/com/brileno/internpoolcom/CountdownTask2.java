package com.brileno.internpoolcom;

import java.util.TimerTask;

/** One second of registration's code countdown; at 0 it stops itself. Ticks go to codeHandler (5). */
class CountdownTask2 extends TimerTask {

	private final RegActivity activity;

	CountdownTask2(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int left = --activity.countdownSeconds;
		if (left <= 0) {
			cancel();
		}
		activity.codeHandler.obtainMessage(5, left, 0).sendToTarget();
	}
}
