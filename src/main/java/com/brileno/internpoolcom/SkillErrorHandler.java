package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The skills' outcome: closes the dialog, shows the loaded skills in the list (3) or toasts. */
class SkillErrorHandler extends Handler {

	private final SkillActivity activity;

	SkillErrorHandler(SkillActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 3) {
			activity.displayItems.clear();
			activity.displayItems.addAll(activity.skillItems);
			activity.adapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.message);
		}
	}
}
