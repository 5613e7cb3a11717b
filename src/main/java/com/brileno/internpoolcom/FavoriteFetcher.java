package com.brileno.internpoolcom;

import android.os.Message;

import java.util.ArrayList;

/** Fetches a fresh first page of the company's favourites and hands the rows to messageHandler (3). */
class FavoriteFetcher implements Runnable {

	private final FavoriteActivity activity;

	FavoriteFetcher(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadFavorites(0, 0, activity.pageSize, 1, true, 0)) {
			Message.obtain(activity.messageHandler, 3, new ArrayList(activity.fetchedItems)).sendToTarget();
		}
	}
}
