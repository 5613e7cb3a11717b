package com.brileno.internpoolcom;

import java.util.HashMap;

/** Accepts the application (interviewId) with the interview time on the wheels. */
class InterviewTask extends TraineeTask {

	InterviewTask(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("interview_id", activity.interviewId);
		form.put("interview_time", activity.wheelDatePicker.getTime());
		if (request(activity.listHandler, "accept_interview", form) != null) {
			activity.listHandler.sendEmptyMessage(3);
		}
	}
}
