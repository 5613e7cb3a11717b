package com.brileno.internpoolcom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * What the submitting screens' result handlers share: the progress dialog closed, then done (3)
 * toasts and finishes the screen; the server's message (2, in obj), no network (4) or an error (1)
 * is toasted and the screen stays.
 */
abstract class ResultHandler extends Handler {

	private final Activity screen;

	ResultHandler(Activity screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	/** The screen's progress dialog, null until it first shows. */
	abstract ProgressDialog dialog();

	@Override
	public void handleMessage(Message msg) {
		if (dialog() != null) {
			dialog().dismiss();
		}
		switch (msg.what) {
			case 3:
				Toast.makeText(screen, R.string.operation_success, Toast.LENGTH_SHORT).show();
				screen.finish();
				break;
			default:
				FailureToast.show(screen, msg.what, (String) msg.obj);
				break;
		}
	}
}
