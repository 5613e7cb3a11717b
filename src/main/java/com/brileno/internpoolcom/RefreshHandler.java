package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * The interview list's screen side: fetched rows of the selected tab put in items (3; in place of
 * its rows when loaded from the start), the ring's value (5) and the end of a pull (6). Once the
 * ring is full it shows the list, or the empty panel.
 */
class RefreshHandler extends Handler {

	private final JobInterviewActivity activity;

	RefreshHandler(JobInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				if (msg.arg1 != activity.statusFilter) {
					break;
				}
				if (msg.arg2 == 1) {
					activity.items.clear();
				}
				activity.items.addAll((List) msg.obj);
				activity.listAdapter.notifyDataSetChanged();
				activity.hasMore = activity.hasNextPage == 1;
				// the rows are in: a bigger step lets the ring end soon
				activity.pageSize = 20;
				break;
			case 5:
				activity.progressBar.setProgress(msg.arg1);
				break;
			case 6:
				activity.interviewList.onRefreshComplete();
				break;
			default:
				return;
		}
		if (activity.loadedCount >= 100) {
			boolean empty = activity.items.isEmpty();
			activity.loadingLayout.setVisibility(View.GONE);
			activity.interviewList.setVisibility(empty ? View.GONE : View.VISIBLE);
			activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}
}
