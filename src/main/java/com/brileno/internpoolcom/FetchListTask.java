package com.brileno.internpoolcom;

/** Drives the loading ring: raises loadedCount by pageSize with short sleeps up to 100, posting each value (5). */
class FetchListTask implements Runnable {

	private final JobInterviewActivity activity;

	FetchListTask(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.loadedCount < 100) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			activity.loadedCount = Math.min(100, activity.loadedCount + activity.pageSize);
			activity.refreshHandler.obtainMessage(5, activity.loadedCount, 0).sendToTarget();
		}
	}
}
