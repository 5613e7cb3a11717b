package com.brileno.internpoolcom;

import com.brileno.internpoolcom.util.DeviceInfo;

/** Fetches the company's jobs the trainee can be invited to (fetchJobs); errorHandler shows them. */
class JobListTask implements Runnable {

	private final UserTraineeInfoActivity activity;

	JobListTask(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.errorHandler.sendEmptyMessage(4);
		} else if (activity.fetchJobs()) {
			activity.errorHandler.sendEmptyMessage(3);
		}
	}
}
