package com.brileno.internpoolcom;

/** Advances the ring by the step every 50 ms up to 100, posting each value to loadHandler. */
class EvaluateFetcher implements Runnable {

	private final EvaluateActivity activity;

	EvaluateFetcher(EvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.itemCount < 100) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			activity.itemCount = Math.min(100, activity.itemCount + activity.maxAttempts);
			activity.loadHandler.obtainMessage(5, activity.itemCount, 0).sendToTarget();
		}
	}
}
