package com.brileno.internpoolcom;

import android.os.Message;

/** Shows the rejected application: the reject stamp (display "11"). */
class ToastHandler extends TraineeInfoHandler {

	ToastHandler(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		showAnswered("11", R.drawable.big_reject);
	}
}
