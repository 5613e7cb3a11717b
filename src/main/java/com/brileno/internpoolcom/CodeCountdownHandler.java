package com.brileno.internpoolcom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

/**
 * What the code-sending screens' handlers share: the code request reported (3 sent, 2 the server's
 * message in obj, 4 no network, 1 an error) and the countdown ticks (5) shown on the send button
 * with the seconds left; at 0 the button comes back with its label and the count starts at 60.
 */
abstract class CodeCountdownHandler extends Handler {

	private final Activity screen;
	private final int tickText;

	CodeCountdownHandler(Activity screen, int tickText) {
		super(Looper.getMainLooper());
		this.screen = screen;
		this.tickText = tickText;
	}

	/** The screen's send-code button. */
	abstract Button button();

	/** Sets the screen's count back to 60. */
	abstract void resetCount();

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 5:
				if (msg.arg1 > 0) {
					button().setText(screen.getString(tickText, msg.arg1));
				} else {
					button().setEnabled(true);
					button().setSelected(false);
					button().setText(R.string.label_get_code);
					resetCount();
				}
				break;
			case 3:
				Toast.makeText(screen, R.string.label_code_sent, Toast.LENGTH_SHORT).show();
				break;
			default:
				FailureToast.show(screen, msg.what, (String) msg.obj);
				break;
		}
	}
}
