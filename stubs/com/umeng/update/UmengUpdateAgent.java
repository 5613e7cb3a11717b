package com.umeng.update;

import android.content.Context;

/** Stand-in for Umeng's update SDK, which can't be had here: no update is ever offered. */
public class UmengUpdateAgent {

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void update(Context context) {
	}
}
