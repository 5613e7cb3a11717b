package com.brileno.internpoolcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.brileno.internpoolcom.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the dialog and reports the login. On success (3) the session, audit state and picture
 * paths are stored, and home opens for an audited company, else the profile form; login closes.
 */
class LoginHandler extends Handler {

	private final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				try {
					enter(activity, activity.sessionStore, (JSONObject) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				FailureToast.show(activity, msg.what, (String) msg.obj);
				break;
		}
	}

	/**
	 * Stores the session of a login or registration reply and goes on: home when the company is
	 * audited, else the profile form with its hint. The calling screen closes.
	 */
	static void enter(Activity activity, PreferenceStore store, JSONObject data) throws JSONException {
		store.setValue("USER_SESSION_ID", data.getString("sid"));
		store.setValue("USER_INFO_AUDIT", data.getString("is_audit"));
		store.setValue("USER_PATH", data.optString("path"));
		store.setValue("USER_PATH_THUMB", data.optString("path_thumb"));
		if (data.getString("is_audit").equals("1")) {
			activity.startActivity(new Intent(activity, JobActivity.class));
		} else {
			Toast.makeText(activity, R.string.go_add_moreusers_info, Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, AddUserInfoActivity.class));
		}
		activity.finish();
	}
}
