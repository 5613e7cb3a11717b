package com.brileno.internpoolcom.pla.xlistview;

/** What an XListView asks of its owner: a fresh list (pulled down) and the next page (footer). */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
