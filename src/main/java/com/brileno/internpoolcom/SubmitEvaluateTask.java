/*
 * Runs on a worker thread and turns one evaluation into a form post, then into a message code for
 * submitHandler, which runs on the main looper. The network check comes first, so an offline
 * device never builds the form or touches the inputs. A refusal writes evaluateTitle and
 * evaluateResult on the activity before code 2 is sent, so the handler can read them.
 */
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
		if (!activity.networkHelper.isNetworkConnected(activity.context)) {
			activity.submitHandler.sendEmptyMessage(4);
			return;
		}
		HashMap<String, String> form = new HashMap<String, String>();
		// Both numbers go as their String.valueOf text, whatever their numeric type.
		form.put("job_interview_id", String.valueOf(activity.jobInterviewId));
		form.put("level", String.valueOf(activity.rating));
		form.put("content", activity.commentInput.getText().toString());
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.post(
					"comapi/add_trainee_evaluate?sid=sid-" + activity.prefs.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.submitHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.submitHandler.sendEmptyMessage(3);
			} else {
				activity.evaluateTitle = reply.getString("field");
				activity.evaluateResult = reply.getString("message");
				activity.submitHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.submitHandler.sendEmptyMessage(1);
		}
	}
}
