package com.umeng.message;

import android.content.Context;

/** Stand-in for Umeng's push SDK, which can't be had here: one agent that keeps its on/off state. */
public class PushAgent {

	private static PushAgent instance;

	private boolean enabled = true;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
