package com.brileno.internpoolcom;

import android.widget.ListView;

import com.brileno.internpoolcom.util.DeviceInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Pulling down loads the tab again from its start; pulling up loads its next page while the server
 * said there is one. Either ends with onRefreshComplete() (6 to refreshHandler).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final JobInterviewActivity activity;

	RefreshListener(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// emptied here on the UI thread, so that the load's own clearing changes nothing the list shows
		activity.items.clear();
		activity.listAdapter.notifyDataSetChanged();
		load(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		if (activity.hasNextPage != 1) {
			view.onRefreshComplete();
			return;
		}
		load(false);
	}

	private void load(final boolean refresh) {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.errorHandler.sendEmptyMessage(4);
			activity.refreshHandler.sendEmptyMessage(6);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int filter = activity.statusFilter;
				synchronized (activity) {
					if (activity.loadInterviewList(filter, activity.offset, activity.limit, refresh ? 0 : activity.maxId,
							activity.page, refresh, 0)) {
						activity.refreshHandler.obtainMessage(3, filter, refresh ? 1 : 0,
								new ArrayList(activity.fetchedItems)).sendToTarget();
					}
				}
				activity.refreshHandler.sendEmptyMessage(6);
			}
		}).start();
	}
}
