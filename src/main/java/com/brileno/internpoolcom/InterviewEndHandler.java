/*
 * Runs on the main thread and closes the progress dialog. On code 3 it fills the description text
 * from the ended interview the loader stored. Other codes go to FailureToast with the activity's
 * resultMessage.
 */
package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.json.JSONObject;

/** Closes the dialog and shows the ended interview (3), the server's message (2), no network (4) or an error (1). */
class InterviewEndHandler extends Handler {

	private final InterviewEndInfoActivity activity;

	InterviewEndHandler(InterviewEndInfoActivity activity) {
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
				// The loader sets interviewInfo before sending 3, and optString gives an empty
				// string for any missing key.
				JSONObject info = activity.interviewInfo;
				((TextView) activity.findViewById(R.id.description_text)).setText(activity.getString(
						R.string.interview_end_description, info.optString("title"), info.optString("real_name"),
						info.optString("major"), info.optString("add_time"), info.optString("interview_time"),
						info.optString("offer_time"), info.optString("leave_time")));
				break;
			default:
				// resultMessage is set by the loader only before code 2; for codes 1 and 4 it
				// holds whatever it held before.
				FailureToast.show(activity, msg.what, activity.resultMessage);
				break;
		}
	}
}
