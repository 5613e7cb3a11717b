package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The reject dialog's cancel: closes the dialog. */
class RejectCancelListener implements DialogInterface.OnClickListener {

	RejectCancelListener(UserTraineeInfoActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
