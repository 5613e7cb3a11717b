package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows the ring's value (arg1); at 100 hides the loading layout and shows the marks, or the empty
 * image and text when there are none.
 */
class MarkDataHandler extends Handler {

	private final MarkActivity activity;

	MarkDataHandler(MarkActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setProgress(msg.arg1);
		if (msg.arg1 < 100) {
			return;
		}
		activity.loadingLayout.setVisibility(View.GONE);
		if (activity.groups.isEmpty()) {
			activity.emptyImage.setVisibility(View.VISIBLE);
			activity.emptyText.setText(R.string.records_no_marks);
			activity.emptyText.setVisibility(View.VISIBLE);
		} else {
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.markList.setVisibility(View.VISIBLE);
		}
	}
}
