package com.brileno.internpoolcom;

import android.app.ProgressDialog;

/** A changed password (3) finishes the screen; a refusal or a failure is toasted. */
class ChangePassHandler extends ResultHandler {

	private final ChangePassActivity activity;

	ChangePassHandler(ChangePassActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ProgressDialog dialog() {
		return activity.progressDialog;
	}
}
