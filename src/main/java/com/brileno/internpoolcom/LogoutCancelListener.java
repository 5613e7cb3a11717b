package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The logout dialog's cancel: closes the dialog, the session stays. */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
