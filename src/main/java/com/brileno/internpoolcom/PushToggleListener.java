package com.brileno.internpoolcom;

import android.widget.CompoundButton;

import com.umeng.message.PushAgent;

/** The push switch: stores GLOBAL_PUSH "1" or "0" and turns push on or off to match. */
class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

	private final SettingActivity activity;

	PushToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.prefs.setValue("GLOBAL_PUSH", checked ? "1" : "0");
		if (checked) {
			PushAgent.getInstance(activity.context).enable();
		} else {
			PushAgent.getInstance(activity.context).disable();
		}
	}
}
