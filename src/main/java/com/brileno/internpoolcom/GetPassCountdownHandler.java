package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Reports the reset's code request (3 sent, 2 the server's message, 1 an error, 4 no network) and
 * shows the countdown ticks (5): msg_tip_resent_code with the seconds left, at 0 the button back
 * and the count at 60 again.
 */
class GetPassCountdownHandler extends Handler {

	private final GetPassActivity activity;

	GetPassCountdownHandler(GetPassActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 5:
				if (msg.arg1 > 0) {
					activity.sendCodeButton.setText(activity.getString(R.string.msg_tip_resent_code, msg.arg1));
				} else {
					activity.sendCodeButton.setEnabled(true);
					activity.sendCodeButton.setSelected(false);
					activity.sendCodeButton.setText(R.string.label_get_code);
					activity.countdown = 60;
				}
				break;
			case 3:
				Toast.makeText(activity, R.string.label_code_sent, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
