/*
 * Runs on a worker thread and requests a verification code. The typed mobile is kept in
 * activity.mobile, posted through dataHelper, and the reply is mapped to a code on
 * sendCodeHandler. SendCodeHandler's resetCount sets countdown to 60 for code 3.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/** Asks the server to send a verification code to the typed mobile; reports to sendCodeHandler. */
class SendCodeTask implements Runnable {

	private final BindNewMobileActivity activity;

	SendCodeTask(BindNewMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mobile = activity.mobileInput.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.mobile);
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.post("comapi/send_code", form));
			if (reply == null) {
				activity.sendCodeHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.sendCodeHandler.sendEmptyMessage(3);
			} else {
				// The server's refusal text travels in obj with code 2.
				Message.obtain(activity.sendCodeHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendCodeHandler.sendEmptyMessage(1);
		}
	}
}
