package com.brileno.internpoolcom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Reports the logout. Once the server has ended the session (3) the stored session is cleared,
 * the home screen closed if it is open, and login opens.
 */
class SettingHandler extends Handler {

	private final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				activity.prefs.remove("USER_SESSION_ID");
				activity.prefs.remove("USER_INFO_AUDIT");
				activity.prefs.remove("USER_PATH");
				activity.prefs.remove("USER_PATH_THUMB");
				if (JobActivity.currentActivity != null) {
					JobActivity.currentActivity.finish();
				}
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
				break;
			default:
				FailureToast.show(activity, msg.what, activity.tempText);
				break;
		}
	}
}
