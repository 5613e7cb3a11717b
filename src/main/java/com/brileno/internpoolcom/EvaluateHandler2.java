/*
 * Runs on the main looper. Every message first dismisses the progress dialog, if there is one.
 * Then 3 fills textEvaluateContent from evaluateJson, and any other code goes to FailureToast with
 * evaluateResult as the server's text.
 */
package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.json.JSONObject;

/** Closes the dialog and shows what the rating is about (3), the server's message (2), no network (4) or an error (1). */
class EvaluateHandler2 extends Handler {

	private final AddUserEvaluateActivity activity;

	EvaluateHandler2(AddUserEvaluateActivity activity) {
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
				// optString does not throw on a missing key, so a partial subject still fills all
				// five arguments of evaluate_subject in order.
				JSONObject subject = activity.evaluateJson;
				((TextView) activity.findViewById(R.id.textEvaluateContent)).setText(activity.getString(
						R.string.evaluate_subject, subject.optString("real_name"), subject.optString("major"),
						subject.optString("title"), subject.optString("offer_time"), subject.optString("leave_time")));
				break;
			default:
				FailureToast.show(activity, msg.what, activity.evaluateResult);
				break;
		}
	}
}
