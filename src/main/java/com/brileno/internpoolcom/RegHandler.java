package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the dialog and reports the registration. On success (3) the new account's session is
 * stored as a login's is, and the profile form opens to complete it.
 */
class RegHandler extends Handler {

	private final RegActivity activity;

	RegHandler(RegActivity activity) {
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
					LoginHandler.enter(activity, activity.prefs, (JSONObject) msg.obj);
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
}
