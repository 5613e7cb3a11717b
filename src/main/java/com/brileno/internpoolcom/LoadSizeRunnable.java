package com.brileno.internpoolcom;

import com.brileno.internpoolcom.util.DeviceInfo;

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
		if (!DeviceInfo.isNetworkConnected(activity.appContext)) {
			activity.listHandler.sendEmptyMessage(4);
		}
	}
}
