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
class TraineeListAsyncTask extends AsyncTask<Void, Void, Void> {

	private final TraineeInterviewActivity activity;
	private final int mode;

	TraineeListAsyncTask(TraineeInterviewActivity activity) {
		this.activity = activity;
		this.mode = activity.loadMode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.loadHandler.sendEmptyMessage(4);
		} else if (mode == 1) {
			if (activity.loadTrainees(0, 0, activity.pageLimit, 1, true, 0)) {
				Message.obtain(activity.errorHandler, 3, new ArrayList(activity.displayItems)).sendToTarget();
			}
		} else {
			activity.loadMoreTask.run();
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
