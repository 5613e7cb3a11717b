/*
 * The registration screen's code request. It checks connectivity first and sends 4 without reading
 * the form. Otherwise it keeps the typed phone in phoneText and posts it to comapi/send_code,
 * reporting the result on codeHandler, whose resetCount sets countdownSeconds to 60.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Asks the server to send a code to the phone typed for registration; reports to codeHandler. */
class SendCodeTask2 implements Runnable {

	private final RegActivity activity;

	SendCodeTask2(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!DeviceInfo.isNetworkConnected(activity)) {
			activity.codeHandler.sendEmptyMessage(4);
			return;
		}
		activity.phoneText = activity.phoneEdit.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.phoneText);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/send_code", form));
			// A null reply and any exception, such as a missing "success" or "message" key, both
			// end as code 1.
			if (reply == null) {
				activity.codeHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.codeHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.codeHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.codeHandler.sendEmptyMessage(1);
		}
	}
}
