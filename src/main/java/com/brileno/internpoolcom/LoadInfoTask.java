package com.brileno.internpoolcom;

import org.json.JSONObject;

/** Loads the trainee's profile into jsonData and reports to loadInfoHandler. */
class LoadInfoTask extends TraineeTask {

	LoadInfoTask(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		JSONObject data = request(activity.loadInfoHandler, "get_trainee_info/" + activity.userId, null);
		if (data != null) {
			activity.jsonData = data;
			activity.resultStatus = "success";
			activity.loadInfoHandler.sendEmptyMessage(3);
		}
	}
}
