/*
 * Works like a SimpleAdapter and also marks each row selected from the "is_selector" value in its
 * map.
 */
package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** A list of titles in which the row whose "is_selector" is "1" shows as selected. */
public class JobTitleAdapter extends SimpleAdapter {

	private final List<? extends Map<String, ?>> items;

	public JobTitleAdapter(Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Selection is set on every call, so a recycled view drops its old state. String.valueOf
		// turns a missing key into "null", so only "1" selects: "1" gives selected, while "0" or
		// absent gives not.
		view.setSelected("1".equals(String.valueOf(items.get(position).get("is_selector"))));
		return view;
	}
}
