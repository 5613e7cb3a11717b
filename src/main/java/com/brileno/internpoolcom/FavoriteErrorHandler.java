package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Toasts why a load or a deletion failed: the server's message (2), no network (4), else an error (1). */
class FavoriteErrorHandler extends Handler {

	private final FavoriteActivity activity;

	FavoriteErrorHandler(FavoriteActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
