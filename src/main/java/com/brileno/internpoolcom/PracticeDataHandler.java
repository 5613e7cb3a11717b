package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the fetched rows into the list and speeds the ring up (3), or toasts the failure. */
class PracticeDataHandler extends Handler {

	private final PracticeActivity activity;

	PracticeDataHandler(PracticeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.items.addAll(activity.fetchedItems);
			activity.limit = 25;
			activity.listAdapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
