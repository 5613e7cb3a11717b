package com.brileno.internpoolcom;

import android.content.Context;
import android.widget.Toast;

/** The failure toasts of the handlers: 2 the server's message, 4 no network, anything else an error. */
final class FailureToast {

	private FailureToast() {
	}

	static void show(Context context, int what, String message) {
		if (what == 2) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else if (what == 4) {
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
		}
	}
}
