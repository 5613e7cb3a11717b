package com.brileno.internpoolcom;

/** Advances the ring by the step every 50 ms up to 100, posting each value to statusHandler. */
class PracticeLoadTask implements Runnable {

	private final PracticeActivity activity;

	PracticeLoadTask(PracticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.progress < 100) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			activity.progress = Math.min(100, activity.progress + activity.limit);
			activity.statusHandler.obtainMessage(5, activity.progress, 0).sendToTarget();
		}
	}
}
