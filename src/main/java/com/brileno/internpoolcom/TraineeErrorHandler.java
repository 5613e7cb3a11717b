package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Toasts why a load or a deletion failed: the server's message (2), no network (4), else an error (1). */
class TraineeErrorHandler extends Handler {

	private final TraineeInterviewActivity activity;

	TraineeErrorHandler(TraineeInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			FailureToast.show(activity, msg.what, activity.message);
			break;
		}
	}
}
