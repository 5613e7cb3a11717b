/*
 * Runs on a worker thread and posts tagTitles under "tags", with the stored session id appended to
 * the URL after "sid-". A refusal's text is put in resultMessage before code 2 is sent, so
 * tagHandler finds it already set.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts saveTags' list (tagTitles) as the company's tags; tagHandler: 3 saved, 2 refused, 1 failed. */
class SaveTagsRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	SaveTagsRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("tags", activity.tagTitles);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/save_company_tags?sid=sid-"
					+ activity.sessionPreferences.getString("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.tagHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.tagHandler.sendEmptyMessage(3);
			} else {
				activity.resultMessage = reply.getString("message");
				activity.tagHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// A null reply or any exception, such as a missing "success" or "message" key, both
			// end as code 1.
			e.printStackTrace();
			activity.tagHandler.sendEmptyMessage(1);
		}
	}
}
