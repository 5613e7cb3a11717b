/*
 * Rejects the application named by activity.interviewId by posting it to "reject_interview"
 * through the inherited request, reporting to toastHandler.
 */
package com.brileno.internpoolcom;

import java.util.HashMap;

/** Rejects the application (interviewId). */
class FetchTask extends TraineeTask {

	FetchTask(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("interview_id", activity.interviewId);
		if (request(activity.toastHandler, "reject_interview", form) != null) {
			// Code 3 is sent only when request returns a non-null result.
			activity.toastHandler.sendEmptyMessage(3);
		}
	}
}
