package com.brileno.internpoolcom;

import android.os.Message;

/** Advances the loading ring by maxAttempts with short sleeps up to 100, posting each value to uiHandler. */
class FavoriteLoader implements Runnable {

	private final FavoriteActivity activity;

	FavoriteLoader(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.itemCount < 100) {
			activity.itemCount = Math.min(100, activity.itemCount + activity.maxAttempts);
			Message.obtain(activity.uiHandler, 3, activity.itemCount, 0).sendToTarget();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
