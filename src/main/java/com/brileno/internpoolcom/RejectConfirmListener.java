package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The reject dialog's confirm: shows the progress dialog and starts the rejection (fetchRunnable). */
class RejectConfirmListener implements DialogInterface.OnClickListener {

	private final UserTraineeInfoActivity activity;

	RejectConfirmListener(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
		}
		new Thread(activity.fetchRunnable).start();
	}
}
