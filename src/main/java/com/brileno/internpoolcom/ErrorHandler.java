package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Reports a failed list load: the server's message (2), no network (4), or an error (1). */
class ErrorHandler extends Handler {

	private final JobInterviewActivity activity;

	ErrorHandler(JobInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				FailureToast.show(activity, msg.what, activity.resultMessage);
				break;
		}
	}
}
