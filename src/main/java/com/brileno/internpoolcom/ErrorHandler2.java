package com.brileno.internpoolcom;

import android.os.Message;

/** Shows the fetched jobs (items) in the job list. */
class ErrorHandler2 extends TraineeInfoHandler {

	ErrorHandler2(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		activity.data.clear();
		activity.data.addAll(activity.items);
		activity.adapter.notifyDataSetChanged();
	}
}
