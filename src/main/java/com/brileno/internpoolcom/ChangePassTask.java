/*
 * Reads the old and new password and posts them to comapi/change_password with the stored session
 * id. The reply becomes one message on changeHandler: 3 on success, 2 with the server's message as
 * obj, and 1 otherwise.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the old and new password with the session; the result goes to changeHandler. */
class ChangePassTask implements Runnable {

	private final ChangePassActivity activity;

	ChangePassTask(ChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both passwords are kept on the activity as well as sent.
		activity.oldPass = activity.oldPassInput.getText().toString();
		activity.newPass = activity.newPassInput.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("old_password", activity.oldPass);
		form.put("new_password", activity.newPass);
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.post(
					"comapi/change_password?sid=sid-" + activity.prefs.getValue("USER_SESSION_ID"), form));
			// ApiReply.parse gives null for a non-200 status or an empty body, and both count as
			// an error.
			if (reply == null) {
				activity.changeHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.changeHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.changeHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.changeHandler.sendEmptyMessage(1);
		}
	}
}
