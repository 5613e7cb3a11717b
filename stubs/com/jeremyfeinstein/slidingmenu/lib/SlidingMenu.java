package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's menu, which can't be had here: a frame holding the
 * screen's content and the behind (menu) view, hidden until toggle() shows it. Shown, the menu leaves
 * the offset's width of the content beside it, and a touch there hides it again. The other
 * settings (mode, touch mode, shadow, fade) only keep the values they are given.
 */
public class SlidingMenu extends FrameLayout {

	private View behind, content;
	int mode, touchModeAbove, offsetRes, shadowDrawable, shadowWidthRes, secondaryShadowDrawable;
	float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		this.content = content;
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

	/** Shows the menu, sliding the content aside, or hides it when it is showing. */
	public void toggle() {
		boolean show = behind.getVisibility() != VISIBLE;
		int width = getWidth() - (offsetRes == 0 ? 0 : getResources().getDimensionPixelSize(offsetRes));
		behind.getLayoutParams().width = width;
		behind.setVisibility(show ? VISIBLE : GONE);
		content.setTranslationX(show ? width : 0);
	}

	/** While the menu shows, a touch on the content beside it hides the menu and goes no further. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (behind == null || behind.getVisibility() != VISIBLE || event.getX() < behind.getWidth()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			toggle();
		}
		return true;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int offsetRes) {
		this.offsetRes = offsetRes;
	}

	public void setShadowDrawable(int shadowDrawable) {
		this.shadowDrawable = shadowDrawable;
	}

	public void setShadowWidthRes(int shadowWidthRes) {
		this.shadowWidthRes = shadowWidthRes;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setSecondaryShadowDrawable(int secondaryShadowDrawable) {
		this.secondaryShadowDrawable = secondaryShadowDrawable;
	}
}
