/*
 * Fills the trainee screen from jsonData alone, so LoadInfoTask must store the reply there before
 * signalling this handler.
 */
package com.brileno.internpoolcom;

import android.os.Message;
import android.widget.TextView;

import org.json.JSONObject;

/** Shows the loaded profile (jsonData) and keeps the phone as the tag of the call buttons. */
class LoadInfoHandler extends TraineeInfoHandler {

	LoadInfoHandler(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		JSONObject info = activity.jsonData;
		// trainee_photo_default is passed as the fallback picture for the thumbnail path.
		activity.imageLoader.displayImage(activity.photoImage, info.optString("path_thumb"), R.drawable.trainee_photo_default);
		show(R.id.user_name, info.optString("real_name"));
		show(R.id.user_school, info.optString("school"));
		show(R.id.user_major, info.optString("major"));
		show(R.id.text_introduce, info.optString("introduce"));
		// The phone is kept on the activity and also as the tag of both buttons, so their click
		// handlers can read it from the clicked view.
		activity.phone = info.optString("phone");
		activity.callButton.setTag(activity.phone);
		activity.findViewById(R.id.btn_reject).setTag(activity.phone);
	}

	private void show(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
