package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the loaded activities into the list and speeds the ring up (3), or toasts the failure. */
class SchoolMessageHandler extends Handler {

	private final SchoolActivityActivity activity;

	SchoolMessageHandler(SchoolActivityActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.adapterData.addAll(activity.activityList);
			activity.loadState = 25;
			activity.adapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
