package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.io.File;
import com.brileno.internpoolcom.util.DeviceInfo;

/**
 * Uploads the cropped picture (imagePath): the company's picture for the profile with action
 * "add_image", the account's avatar otherwise. The reply's data goes to userJson for imageHandler.
 */
class ImageUploadTask implements Runnable {

	private final AddUserImageActivity activity;

	ImageUploadTask(AddUserImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.imageHandler.sendEmptyMessage(4);
			return;
		}
		String kind = activity.action.equals("add_image") ? "image" : "avatar";
		try {
			JSONObject reply = ApiReply.parse(activity.dataHelper.upload("comapi/upload_image/" + kind + "?sid=sid-"
					+ activity.prefs.getValue("USER_SESSION_ID"), new File(activity.imagePath)));
			if (reply == null) {
				activity.imageHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.userJson = reply.getJSONObject("data");
				activity.imageHandler.sendEmptyMessage(3);
			} else {
				Message.obtain(activity.imageHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.imageHandler.sendEmptyMessage(1);
		}
	}
}
