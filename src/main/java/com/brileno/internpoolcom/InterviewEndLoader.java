/*
 * Fetches the ended interview for activity.interviewId on a worker thread. It stores the reply's
 * data and status on the activity, then signals handler with 4 no network, 3 loaded, 2 refused, or
 * 1 failure.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;

/** Loads the ended interview named by interviewId into interviewInfo; reports to the handler (3 loaded). */
class InterviewEndLoader implements Runnable {

	private final InterviewEndInfoActivity activity;

	InterviewEndLoader(InterviewEndInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.networkHelper.isNetworkConnected(activity.appContext)) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		try {
			// The interview id goes in the path, and the session id goes in the sid query with a
			// "sid-" prefix.
			JSONObject reply = ApiReply.parse(activity.apiClient.get("comapi/get_interview_end_info/" + activity.interviewId
					+ "?sid=sid-" + activity.preferenceStore.getValue("USER_SESSION_ID")));
			if (reply == null) {
				activity.handler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.interviewInfo = reply.getJSONObject("data");
				// resultStatus is "success" here, and the reply's "field" on refusal.
				activity.resultStatus = "success";
				activity.handler.sendEmptyMessage(3);
			} else {
				// If "field" or "message" is missing, getString throws, so code 1 is sent instead
				// of 2.
				activity.resultStatus = reply.getString("field");
				activity.resultMessage = reply.getString("message");
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}
