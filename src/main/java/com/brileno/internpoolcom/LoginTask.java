/*
 * Posts the login on a worker thread using the username and password that LoginActivity keeps up
 * to date from its text watchers. A null reply or any exception is reported as 1.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the kept username and password; the reply's data (3) or message (2) goes to loginHandler. */
class LoginTask implements Runnable {

	private final LoginActivity activity;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both fields are posted as they are; an empty username or password is not checked here.
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", activity.username);
		form.put("password", activity.password);
		try {
			JSONObject reply = ApiReply.parse(activity.httpHelper.post("comapi/login", form));
			if (reply == null) {
				activity.loginHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// The data object goes straight to loginHandler, whose case 3 stores the session
				// from it.
				Message.obtain(activity.loginHandler, 3, reply.getJSONObject("data")).sendToTarget();
			} else {
				Message.obtain(activity.loginHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loginHandler.sendEmptyMessage(1);
		}
	}
}
