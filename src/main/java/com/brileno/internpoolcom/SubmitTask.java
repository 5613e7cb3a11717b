/*
 * Sends one action on an interview row, chosen by actionType, and reports the server's answer to
 * networkErrorHandler by code. resultStatus becomes "success" or the refused field before the
 * message is sent, so the handler can tell the two apart.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the row action (actionType, jobInterviewId, and for "21" selectedDate); reports to networkErrorHandler. */
class SubmitTask implements Runnable {

	private final JobInterviewActivity activity;

	SubmitTask(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("action_type", activity.actionType);
		form.put("job_interview_id", activity.jobInterviewId);
		// Only action "21" carries end_date; for any other action selectedDate is left out of the
		// form.
		if (activity.actionType.equals("21")) {
			form.put("end_date", activity.selectedDate);
		}
		try {
			JSONObject reply = ApiReply.parse(activity.requestHelper.post(
					"comapi/deal_interview?sid=sid-" + activity.sessionStore.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.networkErrorHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.resultStatus = "success";
				activity.networkErrorHandler.sendEmptyMessage(3);
			} else {
				activity.resultStatus = reply.getString("field");
				activity.resultMessage = reply.getString("message");
				activity.networkErrorHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.networkErrorHandler.sendEmptyMessage(1);
		}
	}
}
