/*
 * Started from the logout dialog's OK on its own thread; it signals handler with 4 when there is
 * no network, and with 1 on a null reply or any exception.
 */
package com.brileno.internpoolcom;

import org.json.JSONObject;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Ends the session on the server; reports to the settings' handler (3 done, 2 with tempText kept). */
class LogoutTask implements Runnable {

	private final SettingActivity activity;

	LogoutTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The activity itself serves as the context for the connection check.
		if (!DeviceInfo.isNetworkConnected(activity)) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.get(
					"comapi/logout?sid=sid-" + activity.prefs.getValue("USER_SESSION_ID")));
			if (reply == null) {
				activity.handler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.handler.sendEmptyMessage(3);
			} else {
				// tempText is set before message 2 so the handler can show it.
				activity.tempText = reply.getString("message");
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}
}
