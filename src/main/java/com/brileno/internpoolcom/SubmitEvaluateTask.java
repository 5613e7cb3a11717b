package com.brileno.internpoolcom;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the star rating and the comment for jobInterviewId; reports to submitHandler (3 kept). */
class SubmitEvaluateTask implements Runnable {

	private final AddUserEvaluateActivity activity;

	SubmitEvaluateTask(AddUserEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AddUserEvaluateActivity a = activity;
		if (!a.networkHelper.isNetworkConnected(a.context)) {
			a.submitHandler.sendEmptyMessage(4);
			return;
		}
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("job_interview_id", String.valueOf(a.jobInterviewId));
		form.put("level", String.valueOf(a.rating));
		form.put("content", a.commentInput.getText().toString());
		try {
			JSONObject reply = ApiReply.parse(a.dataHelper.post(
					"comapi/add_trainee_evaluate?sid=sid-" + a.prefs.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				a.submitHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				a.submitHandler.sendEmptyMessage(3);
			} else {
				a.evaluateTitle = reply.getString("field");
				a.evaluateResult = reply.getString("message");
				a.submitHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			a.submitHandler.sendEmptyMessage(1);
		}
	}
}
