package com.brileno.internpoolcom;

import android.os.Message;

import java.util.ArrayList;

/** Fetches a fresh first page of the job's applicants or records and hands the rows to errorHandler (3). */
class TraineeLoadRefreshTask implements Runnable {

	private final TraineeInterviewActivity activity;

	TraineeLoadRefreshTask(TraineeInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadTrainees(0, 0, activity.pageLimit, 1, true, 0)) {
			Message.obtain(activity.errorHandler, 3, new ArrayList(activity.displayItems)).sendToTarget();
		}
	}
}
