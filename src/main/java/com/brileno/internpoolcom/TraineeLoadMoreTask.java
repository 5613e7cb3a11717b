package com.brileno.internpoolcom;

import android.os.Message;

import java.util.ArrayList;

/** Fetches the next page, when there is one, and hands its rows to errorHandler (5). */
class TraineeLoadMoreTask implements Runnable {

	private final TraineeInterviewActivity activity;

	TraineeLoadMoreTask(TraineeInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.hasNextPage == 1 && activity.loadTrainees(activity.maxId, activity.lastId, activity.pageLimit,
				activity.page, false, 2)) {
			Message.obtain(activity.errorHandler, 5, new ArrayList(activity.displayItems)).sendToTarget();
		}
	}
}
