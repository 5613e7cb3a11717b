/*
 * Runs on a worker thread and turns the registration form into exactly one message to
 * registerHandler. Code 3 carries the reply's data object, which RegHandler passes to
 * LoginHandler.enter as a new session; code 2 carries the server's message string.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Registers the typed phone, code and password; the new session (3) or message (2) goes to registerHandler. */
class RegisterTask implements Runnable {

	private final RegActivity activity;

	RegisterTask(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no network it sends 4 and returns before reading any field or sending anything.
		if (!DeviceInfo.isNetworkConnected(activity)) {
			activity.registerHandler.sendEmptyMessage(4);
			return;
		}
		activity.phoneText = activity.phoneEdit.getText().toString();
		activity.codeText = activity.codeEdit.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.phoneText);
		form.put("code", activity.codeText);
		form.put("password", activity.passwordEdit.getText().toString());
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/register", form));
			if (reply == null) {
				activity.registerHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// The data object rides in obj, so RegHandler needs no activity field to find it.
				Message.obtain(activity.registerHandler, 3, reply.getJSONObject("data")).sendToTarget();
			} else {
				Message.obtain(activity.registerHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.registerHandler.sendEmptyMessage(1);
		}
	}
}
