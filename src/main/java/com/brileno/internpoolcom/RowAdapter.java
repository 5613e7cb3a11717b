/*
 * Adds click wiring to SimpleAdapter's usual binding. Each view id in clickIds, looked up in every
 * built row, gets that row's "id" value as its tag and the one shared listener. The listener can
 * then read the tag to tell which row was tapped.
 */
package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** Rows of a home page: each clickable view carries its row's id as tag and goes to the listener. */
class RowAdapter extends SimpleAdapter {

	private final List<? extends Map<String, ?>> items;
	private final int[] clickIds;
	private final View.OnClickListener listener;

	RowAdapter(Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to,
			int[] clickIds, View.OnClickListener listener) {
		super(context, items, resource, from, to);
		this.items = items;
		this.clickIds = clickIds;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Tag and listener are set again on each call, because convertView may be a recycled row
		// still tagged with another position's id.
		for (int id : clickIds) {
			View clickable = row.findViewById(id);
			clickable.setTag(items.get(position).get("id"));
			clickable.setOnClickListener(listener);
		}
		return row;
	}
}
