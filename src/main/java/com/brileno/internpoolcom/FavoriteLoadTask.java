package com.brileno.internpoolcom;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import com.brileno.internpoolcom.util.DeviceInfo;

/**
 * Serves a pull-down refresh (loadMode 1: the first page again, replacing the list) or a load of
 * the next page (loadMode 2), then ends the list's refresh or load. A refresh reloads from page 1,
 * so it takes the reply's next-page flag as the first load does.
 */
class FavoriteLoadTask extends AsyncTask<Void, Void, Void> {

	private final FavoriteActivity activity;
	private final int mode;

	FavoriteLoadTask(FavoriteActivity activity) {
		this.activity = activity;
		this.mode = activity.loadMode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.errorHandler.sendEmptyMessage(4);
		} else if (mode == 1) {
			if (activity.loadFavorites(0, 0, activity.pageSize, 1, true, 0)) {
				Message.obtain(activity.messageHandler, 3, new ArrayList(activity.fetchedItems)).sendToTarget();
			}
		} else {
			activity.loadRunnable.run();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mode == 1) {
			activity.listView.stopRefresh();
		} else {
			activity.listView.stopLoadMore();
		}
	}
}
