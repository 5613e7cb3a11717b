package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The confirm dialog's cancel for a row's end button: closes it. */
class EndCancelListener implements DialogInterface.OnClickListener {

	EndCancelListener(JobInterviewActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
