package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's menu, which can't be had here: a frame holding the
 * screen's content and, above it, the behind (menu) view, hidden until d() shows it. The settings
 * (mode, touch mode, offset, shadow, fade) only keep the values they are given.
 */
public class SlidingMenu extends FrameLayout {

	private View behind;
	int mode, touchModeAbove, offsetRes, shadowDrawable, shadowWidthRes, secondaryShadowDrawable;
	float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0);
	}

	public void setMenu(View view, ViewGroup.LayoutParams params) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		behind.setVisibility(GONE);
		addView(behind, params);
	}

	/** Shows the menu, or hides it when it is showing. */
	public void d() {
		behind.setVisibility(behind.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void a(int mode) {
		this.mode = mode;
	}

	public void c(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void f(int offsetRes) {
		this.offsetRes = offsetRes;
	}

	public void d(int shadowDrawable) {
		this.shadowDrawable = shadowDrawable;
	}

	public void b(int shadowWidthRes) {
		this.shadowWidthRes = shadowWidthRes;
	}

	public void a(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void e(int secondaryShadowDrawable) {
		this.secondaryShadowDrawable = secondaryShadowDrawable;
	}
}
