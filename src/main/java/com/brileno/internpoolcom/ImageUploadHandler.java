package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Keeps the uploaded picture's paths (3) and finishes: with action "add_image" for the profile
 * form (ADD_USER_PATH, ADD_USER_PATH_THUMB, ADD_USER_IMAGE_PATH, and USER_PATH_FLUSH for its
 * onRestart), otherwise as the account's avatar (USER_PATH, USER_PATH_THUMB). Else it toasts the
 * server's message (2), no network (4) or an error (1).
 */
class ImageUploadHandler extends Handler {

	private final AddUserImageActivity activity;

	ImageUploadHandler(AddUserImageActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				String path = activity.userJson.optString("path");
				String thumb = activity.userJson.optString("path_thumb");
				if (activity.action.equals("add_image")) {
					activity.prefs.putString("ADD_USER_PATH", path);
					activity.prefs.putString("ADD_USER_PATH_THUMB", thumb);
					activity.prefs.putString("ADD_USER_IMAGE_PATH", path);
					activity.prefs.putString("USER_PATH_FLUSH", "1");
				} else {
					activity.prefs.putString("USER_PATH", path);
					activity.prefs.putString("USER_PATH_THUMB", thumb);
				}
				Toast.makeText(activity, R.string.user_image_uploaded, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			default:
				FailureToast.show(activity, msg.what, (String) msg.obj);
				break;
		}
	}
}
