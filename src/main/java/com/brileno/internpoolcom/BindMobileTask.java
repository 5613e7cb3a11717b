/*
 * Reads the entered mobile, code and password and posts them to comapi/bind_mobile with the stored
 * session id. The reply becomes one message on bindHandler: 3 on success, 2 with the server's
 * message as obj, and 1 for anything else.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts mobile, password and code with the session; the result goes to bindHandler. */
class BindMobileTask implements Runnable {

	private final BindNewMobileActivity activity;

	BindMobileTask(BindNewMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Mobile and code are kept on the activity as well as sent; the password goes only into
		// the form.
		activity.mobile = activity.mobileInput.getText().toString();
		activity.code = activity.codeInput.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.mobile);
		form.put("password", activity.passwordInput.getText().toString());
		form.put("code", activity.code);
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.post(
					"comapi/bind_mobile?sid=sid-" + activity.prefs.getValue("USER_SESSION_ID"), form));
			// ApiReply.parse gives null for a non-200 status or an empty body, and both count as
			// an error.
			if (reply == null) {
				activity.bindHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.bindHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.bindHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.bindHandler.sendEmptyMessage(1);
		}
	}
}
