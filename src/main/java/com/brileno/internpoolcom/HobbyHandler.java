package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Closes the dialog and shows the hobby tags (3) or toasts the failure. */
class HobbyHandler extends Handler {

	private final HobbyActivity activity;

	HobbyHandler(HobbyActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 3) {
			HobbyActivity.showHobbyTags(activity);
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
