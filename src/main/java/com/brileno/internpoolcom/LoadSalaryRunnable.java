package com.brileno.internpoolcom;

/**
 * Fetches the salary list (loadSalaryList, which reports failures to listHandler); when loaded,
 * loadHandler shows the salary tags (3), else the next onResume tries again.
 */
class LoadSalaryRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	LoadSalaryRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean loaded = activity.loadSalaryList();
		activity.reloadOnResume = !loaded;
		if (loaded) {
			activity.loadHandler.sendEmptyMessage(3);
		}
	}
}
