package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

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
			case 2:
				Toast.makeText(activity, activity.resultMessage, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
