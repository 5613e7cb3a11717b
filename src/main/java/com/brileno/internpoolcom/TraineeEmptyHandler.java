package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Sets the ring to the value posted (arg1); at 100 the loading layout goes and the list or the empty text shows. */
class TraineeEmptyHandler extends Handler {

	private final TraineeInterviewActivity activity;

	TraineeEmptyHandler(TraineeInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setProgress(msg.arg1);
		if (msg.arg1 >= 100) {
			show(activity);
		}
	}

	static void show(TraineeInterviewActivity activity) {
		boolean empty = activity.trainees.isEmpty();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
		activity.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
