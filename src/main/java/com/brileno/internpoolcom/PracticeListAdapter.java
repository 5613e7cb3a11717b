package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Practice rows: the bound keys (the "display" key is a drawable id), a text_contact view carrying
 * the row id as its tag with the activity as its click listener, and the content shown only while
 * the row's "is_open" is "1".
 */
class PracticeListAdapter extends SimpleAdapter {

	private final View.OnClickListener listener;

	PracticeListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			View.OnClickListener listener) {
		super(context, data, resource, from, to);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		View contact = row.findViewById(R.id.text_contact);
		contact.setTag(item.get("id"));
		contact.setOnClickListener(listener);
		row.findViewById(R.id.text_content).setVisibility("1".equals(item.get("is_open")) ? View.VISIBLE : View.GONE);
		return row;
	}
}
