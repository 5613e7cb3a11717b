package com.brileno.internpoolcom;

/** Loads the trainee's evaluations; on success tells messageHandler (3) to show them. */
class EvaluateLoader implements Runnable {

	private final EvaluateActivity activity;

	EvaluateLoader(EvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadEvaluations()) {
			activity.messageHandler.sendEmptyMessage(3);
		}
	}
}
