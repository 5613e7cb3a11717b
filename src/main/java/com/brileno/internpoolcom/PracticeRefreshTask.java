package com.brileno.internpoolcom;

/**
 * Requests the selected tab's list (practice on tab one, internships on tab two); on success tells
 * dataHandler (3) to show the rows.
 */
class PracticeRefreshTask implements Runnable {

	private final PracticeActivity activity;

	PracticeRefreshTask(PracticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean loaded = activity.tabOneButton.isSelected() ? activity.requestPractice() : activity.requestInternpool();
		if (loaded) {
			activity.dataHandler.sendEmptyMessage(3);
		}
	}
}
