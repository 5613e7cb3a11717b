/*
 * Fetches one job for editing on a worker thread and reports through jobDetailHandler: 4 when
 * there is no network, and 1 on a null reply or any exception.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Loads the job being edited (jobId) into jobJson; jobDetailHandler fills the form from it (3). */
class LoadJobTask implements Runnable {

	private final JobAddActivity activity;

	LoadJobTask(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.jobDetailHandler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.get("comapi/get_job_info/" + activity.jobId
					+ "?sid=sid-" + activity.dataHelper.getValue("USER_SESSION_ID")));
			if (reply == null) {
				activity.jobDetailHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// jobJson is assigned before message 3 is sent, so the handler finds it filled.
				activity.jobJson = reply.getJSONObject("data");
				activity.jobDetailHandler.sendEmptyMessage(3);
			} else {
				// The refusal text travels in msg.obj rather than in an activity field.
				Message.obtain(activity.jobDetailHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.jobDetailHandler.sendEmptyMessage(1);
		}
	}
}
