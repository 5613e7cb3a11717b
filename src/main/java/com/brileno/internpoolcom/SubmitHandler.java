package com.brileno.internpoolcom;

import android.app.ProgressDialog;

/** A saved job (3) finishes the screen; a refusal or a failure is toasted. */
class SubmitHandler extends ResultHandler {

	private final JobAddActivity activity;

	SubmitHandler(JobAddActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ProgressDialog dialog() {
		return activity.progressDialog;
	}
}
