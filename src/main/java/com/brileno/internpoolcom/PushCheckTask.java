package com.brileno.internpoolcom;

/** Loads the trainee's school activities; on success tells messageHandler (3) to show them. */
class PushCheckTask implements Runnable {

	private final SchoolActivityActivity activity;

	PushCheckTask(SchoolActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadActivityList()) {
			activity.messageHandler.sendEmptyMessage(3);
		}
	}
}
