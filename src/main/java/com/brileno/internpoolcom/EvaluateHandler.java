package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the loaded evaluations into the list and speeds the ring up (3), or toasts the failure. */
class EvaluateHandler extends Handler {

	private final EvaluateActivity activity;

	EvaluateHandler(EvaluateActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.items.addAll(activity.loadedItems);
			activity.maxAttempts = 25;
			activity.adapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.message);
		}
	}
}
