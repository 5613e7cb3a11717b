/*
 * Runs on a worker thread and fetches the rating context for one interview. It stores either the
 * data or the server's field and message on the activity before signalling dataHandler, so the
 * handler can read those fields once the message arrives.
 */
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
		// Without a connection nothing is requested and dataHandler gets 4.
		if (!activity.networkHelper.isNetworkConnected(activity.context)) {
			activity.dataHandler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.get("comapi/get_evaluate_info/" + activity.jobInterviewId
					+ "?sid=sid-" + activity.prefs.getValue("USER_SESSION_ID")));
			// A null parse result and any exception thrown below are both reported as 1.
			if (reply == null) {
				activity.dataHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.evaluateJson = reply.getJSONObject("data");
				// evaluateTitle works as a status: "success" here, and the refused field's name in
				// the refusal branch (2).
				activity.evaluateTitle = "success";
				activity.dataHandler.sendEmptyMessage(3);
			} else {
				activity.evaluateTitle = reply.getString("field");
				activity.evaluateResult = reply.getString("message");
				activity.dataHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.dataHandler.sendEmptyMessage(1);
		}
	}
}
