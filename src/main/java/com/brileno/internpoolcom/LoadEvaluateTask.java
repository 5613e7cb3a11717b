package com.brileno.internpoolcom;

import org.json.JSONObject;

/** Loads what the rating is about (the trainee, job and dates of jobInterviewId) into evaluateJson; reports to dataHandler. */
class LoadEvaluateTask implements Runnable {

	private final AddUserEvaluateActivity activity;

	LoadEvaluateTask(AddUserEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AddUserEvaluateActivity a = activity;
		if (!a.networkHelper.isNetworkConnected(a.context)) {
			a.dataHandler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(a.dataHelper.get("comapi/get_evaluate_info/" + a.jobInterviewId
					+ "?sid=sid-" + a.prefs.getValue("USER_SESSION_ID")));
			if (reply == null) {
				a.dataHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				a.evaluateJson = reply.getJSONObject("data");
				a.evaluateTitle = "success";
				a.dataHandler.sendEmptyMessage(3);
			} else {
				a.evaluateTitle = reply.getString("field");
				a.evaluateResult = reply.getString("message");
				a.dataHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a.dataHandler.sendEmptyMessage(1);
		}
	}
}
