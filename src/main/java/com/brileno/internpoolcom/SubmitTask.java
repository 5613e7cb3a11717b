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
		JobInterviewActivity a = activity;
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("action_type", a.actionType);
		form.put("job_interview_id", a.jobInterviewId);
		if (a.actionType.equals("21")) {
			form.put("end_date", a.selectedDate);
		}
		try {
			JSONObject reply = ApiReply.parse(a.requestHelper.post(
					"comapi/deal_interview?sid=sid-" + a.sessionStore.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				a.networkErrorHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				a.resultStatus = "success";
				a.networkErrorHandler.sendEmptyMessage(3);
			} else {
				a.resultStatus = reply.getString("field");
				a.resultMessage = reply.getString("message");
				a.networkErrorHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a.networkErrorHandler.sendEmptyMessage(1);
		}
	}
}
