package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Toasts the outcome of saving the tags: saved (3), the server's message (2) or an error (1). */
class TagHandler extends Handler {

	private final AddUserInfoActivity activity;

	TagHandler(AddUserInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 3) {
			Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
