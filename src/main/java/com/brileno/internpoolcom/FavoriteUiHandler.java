package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Sets the ring to the value posted (arg1); at 100 the loading layout goes and the list or the empty text shows. */
class FavoriteUiHandler extends Handler {

	private final FavoriteActivity activity;

	FavoriteUiHandler(FavoriteActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.needsReload = true;
		activity.progressBar.setProgress(msg.arg1);
		if (msg.arg1 >= 100) {
			show(activity);
		}
	}

	static void show(FavoriteActivity activity) {
		boolean empty = activity.favorites.isEmpty();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
		activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
		activity.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
