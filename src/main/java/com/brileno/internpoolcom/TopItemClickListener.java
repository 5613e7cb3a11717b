package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** A job type row: marked and kept; the bottom list shows its group. */
class TopItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	TopItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedTopId = mark(parent, activity.topItems, position);
		activity.bottomItems.clear();
		activity.bottomItems.addAll((Collection) activity.bottomGroups.get(position));
		activity.bottomListAdapter.notifyDataSetChanged();
	}

	/** Marks the row at position as the only selected one of the list and answers its id. */
	static String mark(AdapterView<?> parent, List items, int position) {
		for (int i = 0; i < items.size(); i++) {
			((HashMap) items.get(i)).put("is_selector", i == position ? "1" : "0");
		}
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		return (String) ((HashMap) items.get(position)).get("id");
	}
}
