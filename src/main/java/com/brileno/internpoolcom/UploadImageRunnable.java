/*
 * Uploads the picked file and hands the stored image's data object to uploadHandler, which uses
 * pickMode to decide whether it joins the gallery or becomes the company picture.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.io.File;
import com.brileno.internpoolcom.util.DeviceInfo;

/**
 * Uploads the picked picture (capturedPath; nothing when it is no picture); uploadHandler gets the
 * stored image (3), 2 refused, 1 failed, 4 no network.
 */
class UploadImageRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	UploadImageRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An empty path means nothing was picked, so the task ends without sending any message.
		if (activity.capturedPath.equals("")) {
			return;
		}
		if (!DeviceInfo.isNetworkConnected(activity.appContext)) {
			activity.uploadHandler.sendEmptyMessage(4);
			return;
		}
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.upload("comapi/upload_company_image?sid=sid-"
					+ activity.sessionPreferences.getString("USER_SESSION_ID"), new File(activity.capturedPath)));
			if (reply == null) {
				activity.uploadHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// The whole data object goes as obj; UploadHandler reads its id, path and
				// path_thumb.
				Message.obtain(activity.uploadHandler, 3, reply.getJSONObject("data")).sendToTarget();
			} else {
				// The message is stored before code 2 because UploadHandler toasts
				// activity.resultMessage.
				activity.resultMessage = reply.getString("message");
				activity.uploadHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.uploadHandler.sendEmptyMessage(1);
		}
	}
}
