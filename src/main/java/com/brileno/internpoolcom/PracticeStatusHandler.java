package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Shows the ring's value (arg1); at 100 hides the loading layout and shows the list. */
class PracticeStatusHandler extends Handler {

	private final PracticeActivity activity;

	PracticeStatusHandler(PracticeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setProgress(msg.arg1);
		if (msg.arg1 >= 100) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}
}
