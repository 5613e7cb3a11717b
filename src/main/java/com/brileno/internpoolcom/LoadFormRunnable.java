/*
 * Runs on a worker thread and passes results to loadHandler through activity fields that are set
 * before each message, so pendingJson or resultMessage is already in place when loadHandler's case
 * runs.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;

/** Fetches the company's saved profile into pendingJson for loadHandler (5); 2 refused, 1 failed. */
class LoadFormRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	LoadFormRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// No network check is made here: a failed request shows up as a null reply or an
			// exception, and both are reported as 1.
			JSONObject reply = ApiReply.parse(activity.apiClient.get("comapi/get_company_info?sid=sid-"
					+ activity.sessionPreferences.getString("USER_SESSION_ID")));
			if (reply == null) {
				activity.loadHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.pendingJson = reply.getJSONObject("data");
				activity.loadHandler.sendEmptyMessage(5);
			} else {
				activity.resultMessage = reply.getString("message");
				activity.loadHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loadHandler.sendEmptyMessage(1);
		}
	}
}
