package com.brileno.internpoolcom;

import android.os.Message;

import java.util.ArrayList;

/** Fetches the next page of favourites, when there is one, and hands its rows to messageHandler (5). */
class FavoriteRefreshTask implements Runnable {

	private final FavoriteActivity activity;

	FavoriteRefreshTask(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isNextPage == 1 && activity.loadFavorites(activity.refreshMaxId, activity.maxId, activity.pageSize,
				activity.pageNumber, false, 2)) {
			Message.obtain(activity.messageHandler, 5, new ArrayList(activity.fetchedItems)).sendToTarget();
		}
	}
}
