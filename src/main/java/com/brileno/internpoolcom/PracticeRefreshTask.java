package com.brileno.internpoolcom;

import java.util.ArrayList;

/**
 * Requests the selected tab's list (practice on tab one, internships on tab two); on success hands
 * dataHandler (3) a copy of the rows, marked 1 when they are tab one's. One request at a time
 * fills fetchedItems.
 */
class PracticeRefreshTask implements Runnable {

	private final PracticeActivity activity;

	PracticeRefreshTask(PracticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean tabOne = activity.tabOneButton.isSelected();
		synchronized (activity) {
			boolean loaded = tabOne ? activity.requestPractice() : activity.requestInternpool();
			if (loaded) {
				activity.dataHandler.obtainMessage(3, tabOne ? 1 : 0, 0, new ArrayList(activity.fetchedItems)).sendToTarget();
			}
		}
	}
}
