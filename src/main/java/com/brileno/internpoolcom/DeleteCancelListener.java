package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** Closes the delete dialog; the selection stays. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	DeleteCancelListener(TraineeInterviewActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
