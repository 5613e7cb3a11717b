package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The confirm dialog's cancel for a row's evaluate button: closes it. */
class EvaluateCancelListener implements DialogInterface.OnClickListener {

	EvaluateCancelListener(JobInterviewActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
