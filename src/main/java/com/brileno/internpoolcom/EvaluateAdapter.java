package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Evaluation rows: the bound keys ("display" is a drawable id), and detail_layout and detail_close
 * carrying the row id as their tag with the activity as their click listener. A closed row offers
 * detail_layout; an open one ("is_open" "1") shows the content and detail_close.
 */
class EvaluateAdapter extends SimpleAdapter {

	private final View.OnClickListener listener;

	EvaluateAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			View.OnClickListener listener) {
		super(context, data, resource, from, to);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		boolean open = "1".equals(item.get("is_open"));
		View openView = row.findViewById(R.id.detail_layout);
		View closeView = row.findViewById(R.id.detail_close);
		openView.setTag(item.get("id"));
		closeView.setTag(item.get("id"));
		openView.setOnClickListener(listener);
		closeView.setOnClickListener(listener);
		openView.setVisibility(open ? View.GONE : View.VISIBLE);
		closeView.setVisibility(open ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.content).setVisibility(open ? View.VISIBLE : View.GONE);
		return row;
	}
}
