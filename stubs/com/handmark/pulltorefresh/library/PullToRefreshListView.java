package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh library's list, which can't be had here: a ListView in a
 * LinearLayout. A drag of more than 60dp down that starts at the list's top, or up that starts at
 * its end, is a refresh the listener gets, as the mode allows; none starts until o() ends the last.
 */
public class PullToRefreshListView extends LinearLayout {

	private final ListView list;
	private h mode = h.PULL_FROM_START;
	private i listener;
	private boolean refreshing;
	private boolean fromTop, fromEnd;
	private float startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the mode. */
	public void a(h mode) {
		this.mode = mode;
	}

	/** Sets the refresh listener. */
	public void a(i listener) {
		this.listener = listener;
	}

	/** Sets the list's adapter. */
	public void a(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	/** Ends the refresh under way. */
	public void o() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			int count = list.getChildCount();
			View first = list.getChildAt(0);
			View last = list.getChildAt(count - 1);
			fromTop = count == 0 || (list.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
			fromEnd = count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight());
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
			float pulled = (event.getY() - startY) / getResources().getDisplayMetrics().density;
			if (pulled > 60 && fromTop && (mode == h.BOTH || mode == h.PULL_FROM_START)) {
				refreshing = true;
				listener.a(this);
			} else if (pulled < -60 && fromEnd && (mode == h.BOTH || mode == h.PULL_FROM_END)) {
				refreshing = true;
				listener.b(this);
			}
		}
		return handled;
	}
}
