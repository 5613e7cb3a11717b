package com.brileno.internpoolcom;

import android.os.Message;

/** Advances the loading ring by pageCount with short sleeps up to 100, posting each value to emptyHandler. */
class TraineeLoadTask implements Runnable {

	private final TraineeInterviewActivity activity;

	TraineeLoadTask(TraineeInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.pageIndex < 100) {
			activity.pageIndex = Math.min(100, activity.pageIndex + activity.pageCount);
			Message.obtain(activity.emptyHandler, 3, activity.pageIndex, 0).sendToTarget();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
