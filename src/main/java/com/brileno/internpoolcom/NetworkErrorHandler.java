package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Reports a row action: done (3), then the selected tab reloads so the row shows its new state;
 * the server's message (2), no network (4), or an error (1).
 */
class NetworkErrorHandler extends Handler {

	private static final int[] TABS = {R.id.all_tab, R.id.pending_tab, R.id.done_tab, R.id.closed_tab};

	private final JobInterviewActivity activity;

	NetworkErrorHandler(JobInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				Toast.makeText(activity, R.string.info_deal_success, Toast.LENGTH_SHORT).show();
				activity.findViewById(TABS[activity.statusFilter - 1]).performClick();
				break;
			default:
				FailureToast.show(activity, msg.what, activity.resultMessage);
				break;
		}
	}
}
