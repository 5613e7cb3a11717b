package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Puts the fetched rows in place of the list's and speeds the ring up (3), unless they are of the
 * tab no longer selected; or toasts the failure.
 */
class PracticeDataHandler extends Handler {

	private final PracticeActivity activity;

	PracticeDataHandler(PracticeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			if ((msg.arg1 == 1) != activity.tabOneButton.isSelected()) {
				return;
			}
			activity.items.clear();
			activity.items.addAll((List) msg.obj);
			activity.limit = 25;
			activity.listAdapter.notifyDataSetChanged();
		} else {
			FailureToast.show(activity, msg.what, activity.resultMessage);
		}
	}
}
