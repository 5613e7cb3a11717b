package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Closes the dialog and toasts the outcome; a bound mobile (3) finishes the screen. */
class BindResultHandler extends Handler {

	private final BindNewMobileActivity activity;

	BindResultHandler(BindNewMobileActivity activity) {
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
				Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case 2:
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
