package com.brileno.internpoolcom;

/** Loads the trainee's hobbies; on success tells the handler (3) to show them. */
class HobbyLoader implements Runnable {

	private final HobbyActivity activity;

	HobbyLoader(HobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.fetchHobbies()) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
