package com.brileno.internpoolcom;

import android.os.Message;

/** Shows the accepted application: the passed stamp (display "12"). */
class ListHandler extends TraineeInfoHandler {

	ListHandler(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		showAnswered("12", R.drawable.big_passed);
	}
}
