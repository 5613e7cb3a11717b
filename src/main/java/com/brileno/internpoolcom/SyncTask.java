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
		JobInterviewActivity a = activity;
		int filter = a.statusFilter;
		synchronized (a) {
			if (a.loadInterviewList(filter, a.offset, a.limit, 0, a.page, true, 0)) {
				a.refreshHandler.obtainMessage(3, filter, 1, new ArrayList(a.fetchedItems)).sendToTarget();
			}
		}
	}
}
