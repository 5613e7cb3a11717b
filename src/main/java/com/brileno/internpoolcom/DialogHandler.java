package com.brileno.internpoolcom;

import android.os.Message;
import android.widget.Toast;

/** Tells that the trainee is kept among the favourites. */
class DialogHandler extends TraineeInfoHandler {

	DialogHandler(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		Toast.makeText(activity, R.string.trainee_msg_favorite_added, Toast.LENGTH_SHORT).show();
	}
}
