package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Closes the dialog after a job's save: saved (3) toasts and finishes the form; otherwise the
 * server's message (2), no network (4) or an error (1) is toasted and the form stays.
 */
class SubmitHandler extends Handler {

	private final JobAddActivity activity;

	SubmitHandler(JobAddActivity activity) {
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
			case 4:
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
