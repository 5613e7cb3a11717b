/*
 * Posts the trainee's user_id as add_trainee_favorite through the inherited request; only a
 * non-null result sends 3 to dialogHandler.
 */
package com.brileno.internpoolcom;

import java.util.HashMap;

/** Keeps the trainee among the company's favourites. */
class CallTask extends TraineeTask {

	CallTask(UserTraineeInfoActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("user_id", activity.userId);
		if (request(activity.dialogHandler, "add_trainee_favorite", form) != null) {
			activity.dialogHandler.sendEmptyMessage(3);
		}
	}
}
