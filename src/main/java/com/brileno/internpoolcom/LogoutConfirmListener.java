package com.brileno.internpoolcom;

import android.content.DialogInterface;

/** The logout dialog's OK: runs logoutTask on a worker thread. */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(activity.logoutTask).start();
	}
}
