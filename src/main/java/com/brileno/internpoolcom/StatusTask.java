package com.brileno.internpoolcom;

import java.util.HashMap;

/** Invites the trainee to an interview for the chosen job (extra) at the time on the wheels. */
class StatusTask extends TraineeTask {

	StatusTask(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("user_id", activity.userId);
		form.put("job_id", activity.extra);
		form.put("interview_time", activity.wheelDatePicker.getTime());
		if (request(activity.statusHandler, "invite_trainee", form) != null) {
			activity.statusHandler.sendEmptyMessage(3);
		}
	}
}
