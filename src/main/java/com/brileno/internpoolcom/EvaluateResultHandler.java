package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Closes the dialog and reports the rating: kept (3), then JOB_INTERVIEW_ID names the rated
 * interview for the interview list and the screen closes; the server's message (2), no network
 * (4) or an error (1).
 */
class EvaluateResultHandler extends Handler {

	private final AddUserEvaluateActivity activity;

	EvaluateResultHandler(AddUserEvaluateActivity activity) {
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
				activity.prefs.setValue("JOB_INTERVIEW_ID", String.valueOf(activity.jobInterviewId));
				activity.finish();
				break;
			default:
				FailureToast.show(activity, msg.what, activity.evaluateResult);
				break;
		}
	}
}
