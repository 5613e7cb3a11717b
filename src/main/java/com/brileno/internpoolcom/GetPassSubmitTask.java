/*
 * Submits the password reset on a worker thread: the phone, the code and the new password. The
 * outcome goes to submitHandler as 4 no network, 3 reset, 2 refused with the server's message, or
 * 1 any other failure.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Posts the phone, the code and the new password; the result goes to submitHandler. */
class GetPassSubmitTask implements Runnable {

	private final GetPassActivity activity;

	GetPassSubmitTask(GetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without a network the fields are not read and the server is never contacted.
		if (!DeviceInfo.isNetworkConnected(activity)) {
			activity.submitHandler.sendEmptyMessage(4);
			return;
		}
		// The phone and code are kept on the activity, but the password is read straight from its
		// field and is not stored.
		activity.phone = activity.phoneInput.getText().toString();
		activity.code = activity.codeInput.getText().toString();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", activity.phone);
		form.put("code", activity.code);
		form.put("password", activity.passwordInput.getText().toString());
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/reset_password", form));
			if (reply == null) {
				activity.submitHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.submitHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.submitHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.submitHandler.sendEmptyMessage(1);
		}
	}
}
