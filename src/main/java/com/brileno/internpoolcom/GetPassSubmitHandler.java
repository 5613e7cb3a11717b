/*
 * Runs on the main thread and handles the outcome of the password-reset submission.
 */
package com.brileno.internpoolcom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Closes the dialog and reports the reset; a new password set (3) goes back to login. */
class GetPassSubmitHandler extends Handler {

	private final GetPassActivity activity;

	GetPassSubmitHandler(GetPassActivity activity) {
		// With the main looper, handleMessage can touch views even though the task posts from a
		// worker thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The null check lets this run when no dialog was shown.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, LoginActivity.class));
				// Finishing after opening login keeps the reset screen off the back stack.
				activity.finish();
				break;
			default:
				// For codes 1 and 4, msg.obj is null because they are sent as empty messages.
				FailureToast.show(activity, msg.what, (String) msg.obj);
				break;
		}
	}
}
