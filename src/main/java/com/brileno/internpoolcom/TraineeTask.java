package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.util.Map;
import com.brileno.internpoolcom.util.DeviceInfo;

/** The request the profile screen's tasks share: the session added, the outcome reported to a handler. */
abstract class TraineeTask implements Runnable {

	final UserTraineeInfoActivity activity;

	TraineeTask(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * GET (form null) or POST of comapi/path with the session. Answers the reply's data on success;
	 * otherwise reports 4 (no network), 1 (failed or unreadable) or 2 (refused, message kept) and
	 * answers null.
	 */
	JSONObject request(Handler handler, String path, Map<String, String> form) {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			handler.sendEmptyMessage(4);
			return null;
		}
		String url = "comapi/" + path + "?sid=sid-" + activity.preferenceStore.getValue("USER_SESSION_ID");
		try {
			JSONObject reply = ApiReply.parse(form == null ? activity.apiClient.get(url) : activity.apiClient.post(url, form));
			if (reply == null) {
				handler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				return reply.getJSONObject("data");
			} else {
				activity.resultStatus = reply.getString("field");
				activity.resultMessage = reply.getString("message");
				Message.obtain(handler, 2, activity.resultMessage).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		return null;
	}
}
