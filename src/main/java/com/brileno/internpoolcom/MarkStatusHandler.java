package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Refreshes the list over the loaded marks and speeds the ring up (3), or toasts the failure. */
class MarkStatusHandler extends Handler {

	private final MarkActivity activity;

	MarkStatusHandler(MarkActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.limit = 25;
			activity.markAdapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
