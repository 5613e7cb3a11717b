package com.handmark.pulltorefresh.library;

/** Stand-in for the pull-to-refresh library's two-way refresh listener, under its shipped name. */
public interface i {

	/** The list was pulled down at its top. */
	void a(PullToRefreshListView view);

	/** The list was pulled up at its end. */
	void b(PullToRefreshListView view);
}
