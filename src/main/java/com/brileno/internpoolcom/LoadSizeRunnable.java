package com.brileno.internpoolcom;

/**
 * The size choices are fixed in the app, so nothing is fetched for them: this checks that the
 * network the form's other loads need is up, and listHandler says so when it is not (4).
 */
class LoadSizeRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	LoadSizeRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!org.android.agoo.c.b.f.b(activity.appContext)) {
			activity.listHandler.sendEmptyMessage(4);
		}
	}
}
