/*
 * Closes the dialog and copies selectedIds, then checks the network before any thread starts. The
 * ids are posted to delete_trainee_favorite from a new thread. Failures go to errorHandler: 4 for
 * no network, 2 with the text in activity.message, and 1 otherwise. Success passes the same
 * comma-joined id string to messageHandler as 6.
 */
package com.brileno.internpoolcom;

import android.content.DialogInterface;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Deletes the selected favourites (selectedIds) on the server; their rows go through messageHandler (6). */
class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener, Runnable {

	private final FavoriteActivity activity;
	private String ids;

	FavoriteDeleteConfirmListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The ids are copied at the tap, so the thread sends the selection as it stood then.
		ids = activity.selectedIds;
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.errorHandler.sendEmptyMessage(4);
		} else {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("ids", ids);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/delete_trainee_favorite?sid=sid-"
					+ activity.session.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.errorHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// FavoriteMessageHandler splits this string on commas and removes each favourite
				// whose id matches.
				Message.obtain(activity.messageHandler, 6, ids).sendToTarget();
			} else {
				// The text is stored before 2 is sent, because FavoriteErrorHandler reads
				// activity.message.
				activity.message = reply.getString("message");
				activity.errorHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.errorHandler.sendEmptyMessage(1);
		}
	}
}
