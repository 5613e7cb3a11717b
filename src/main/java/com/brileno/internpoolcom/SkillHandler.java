package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The tags' outcome: closes the dialog, puts the loaded tags into the flow layout (3) or toasts. */
class SkillHandler extends Handler {

	private final SkillActivity activity;

	SkillHandler(SkillActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 3) {
			SkillActivity.showTags(activity);
		} else {
			FailureToast.show(activity, msg.what, activity.message);
		}
	}
}
