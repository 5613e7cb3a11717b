package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The confirm dialog's OK for a row's evaluate button: starts the submit. */
class EvaluateConfirmListener implements DialogInterface.OnClickListener {

	private final JobInterviewActivity activity;

	EvaluateConfirmListener(JobInterviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(activity.submitRunnable).start();
	}
}
