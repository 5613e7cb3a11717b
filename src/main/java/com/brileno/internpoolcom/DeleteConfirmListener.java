/*
 * Closes the dialog and copies selectedIds, then checks the network before any thread starts. The
 * ids are posted to delete_interview_trainee from a new thread. Failures go to loadHandler: 4 for
 * no network, 2 with the text in activity.message, and 1 otherwise. Success passes the same id
 * string to errorHandler as 6.
 */
package com.brileno.internpoolcom;

import android.content.DialogInterface;
import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Deletes the selected applicants or records (selectedIds) on the server; their rows go through errorHandler (6). */
class DeleteConfirmListener implements DialogInterface.OnClickListener, Runnable {

	private final TraineeInterviewActivity activity;
	private String ids;

	DeleteConfirmListener(TraineeInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The ids are copied at the tap, so the thread sends the selection as it stood then.
		ids = activity.selectedIds;
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.loadHandler.sendEmptyMessage(4);
		} else {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("ids", ids);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/delete_interview_trainee?sid=sid-"
					+ activity.preferenceStore.getString("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.loadHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// The sent id string goes back unchanged as obj, so the rows removed match what
				// the server deleted.
				Message.obtain(activity.errorHandler, 6, ids).sendToTarget();
			} else {
				// The text is stored before 2 is sent, because that message carries no obj.
				activity.message = reply.getString("message");
				activity.loadHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loadHandler.sendEmptyMessage(1);
		}
	}
}
