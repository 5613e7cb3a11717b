package com.brileno.internpoolcom;

import android.app.ProgressDialog;

/** A bound mobile (3) finishes the screen; a refusal or a failure is toasted. */
class BindResultHandler extends ResultHandler {

	private final BindNewMobileActivity activity;

	BindResultHandler(BindNewMobileActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ProgressDialog dialog() {
		return activity.progressDialog;
	}
}
