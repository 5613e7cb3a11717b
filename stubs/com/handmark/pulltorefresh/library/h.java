package com.handmark.pulltorefresh.library;

/** Stand-in for the pull-to-refresh library's mode (which pulls refresh), under its shipped name. */
public enum h {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
