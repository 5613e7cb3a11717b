package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The confirm dialog's OK for a row's end button: starts the submit. */
class EndConfirmListener implements DialogInterface.OnClickListener {

	private final JobInterviewActivity activity;

	EndConfirmListener(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(activity.submitRunnable).start();
	}
}
