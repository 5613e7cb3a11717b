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
		InterviewEndInfoActivity a = activity;
		if (!a.networkHelper.isNetworkConnected(a.appContext)) {
			a.handler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(a.apiClient.get("comapi/get_interview_end_info/" + a.interviewId
					+ "?sid=sid-" + a.preferenceStore.getValue("USER_SESSION_ID")));
			if (reply == null) {
				a.handler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				a.interviewInfo = reply.getJSONObject("data");
				a.resultStatus = "success";
				a.handler.sendEmptyMessage(3);
			} else {
				a.resultStatus = reply.getString("field");
				a.resultMessage = reply.getString("message");
				a.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a.handler.sendEmptyMessage(1);
		}
	}
}
