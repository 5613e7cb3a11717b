package com.brileno.internpoolcom;

/** Requests the selected tab's marks; on success tells statusHandler (3) to show them. */
class MarkRefreshTask implements Runnable {

	private final MarkActivity activity;

	MarkRefreshTask(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.requestMarks()) {
			activity.statusHandler.sendEmptyMessage(3);
		}
	}
}
