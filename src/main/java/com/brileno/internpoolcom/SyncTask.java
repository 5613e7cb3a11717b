package com.brileno.internpoolcom;

import java.util.ArrayList;

/**
 * Loads the selected tab from its start (max_id 0, so that no earlier tab's rows bound it); the
 * rows go to refreshHandler (3) with the tab's filter and 1 (from the start), failures to
 * errorHandler. One load at a time fills fetchedItems.
 */
class SyncTask implements Runnable {

	private final JobInterviewActivity activity;

	SyncTask(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int filter = activity.statusFilter;
		synchronized (activity) {
			if (activity.loadInterviewList(filter, activity.offset, activity.limit, 0, activity.page, true, 0)) {
				activity.refreshHandler.obtainMessage(3, filter, 1, new ArrayList(activity.fetchedItems))
						.sendToTarget();
			}
		}
	}
}
