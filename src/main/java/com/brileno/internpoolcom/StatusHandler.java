package com.brileno.internpoolcom;

import android.os.Message;
import android.widget.Toast;

/** Tells that the invitation is sent and reloads the jobs the trainee can still be invited to. */
class StatusHandler extends TraineeInfoHandler {

	StatusHandler(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	void done(Message msg) {
		activity.extra = "";
		Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
		new Thread(new JobListTask(activity)).start();
	}
}
