package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Closes the loading dialog and shows the agreement (3), the server's message (2) or an error (1). */
class ProtocolHandler extends Handler {

	private final ProtocolActivity activity;

	ProtocolHandler(ProtocolActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				activity.contentView.setText(activity.resultText);
				break;
			default:
				FailureToast.show(activity, msg.what, activity.statusText);
				break;
		}
	}
}
