/*
 * Asks the server for a verification code for the phone number typed on the password-reset screen,
 * on a worker thread. Every outcome goes to countdownHandler as one code: 4 no network, 3 sent, 2
 * refused with the server's message, 1 any other failure.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Asks the server to send a code to the phone typed for the reset; reports to countdownHandler. */
class GetPassSendCodeTask implements Runnable {

	private final GetPassActivity activity;

	GetPassSendCodeTask(GetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without a network the server is never contacted.
		if (!DeviceInfo.isNetworkConnected(activity)) {
			activity.countdownHandler.sendEmptyMessage(4);
			return;
		}
		// The number is kept on the activity, and GetPassSubmitTask overwrites it with the field's
		// current text on submit.
		activity.phone = activity.phoneInput.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.phone);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/send_code", form));
			if (reply == null) {
				activity.countdownHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.countdownHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.countdownHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.countdownHandler.sendEmptyMessage(1);
		}
	}
}
