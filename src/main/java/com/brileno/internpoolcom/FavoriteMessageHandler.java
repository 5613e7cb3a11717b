package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Puts favourites on the screen: a fresh list (3, the ring then ends faster), the next page added
 * (5), or the deleted ids (6, a comma-joined String) taken off. Once the ring is done it shows the
 * list or the empty layout.
 */
class FavoriteMessageHandler extends Handler {

	private final FavoriteActivity activity;

	FavoriteMessageHandler(FavoriteActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 6) {
			List ids = Arrays.asList(((String) msg.obj).split(","));
			for (Iterator it = activity.favorites.iterator(); it.hasNext();) {
				if (ids.contains(((HashMap) it.next()).get("id"))) {
					it.remove();
				}
			}
			Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
		} else {
			if (msg.what == 3) {
				activity.favorites.clear();
				activity.maxAttempts = 10;
			}
			activity.favorites.addAll((List) msg.obj);
			activity.listView.setPullLoadEnable(activity.isNextPage == 1);
		}
		activity.adapter.notifyDataSetChanged();
		if (activity.itemCount >= 100) {
			FavoriteUiHandler.show(activity);
		}
	}
}
