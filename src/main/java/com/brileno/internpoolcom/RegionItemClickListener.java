package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

/** A region tapped: marks it, keeps its id and name and shows its sub-regions in the second list. */
class RegionItemClickListener implements AdapterView.OnItemClickListener {

	private final JobAddActivity activity;

	RegionItemClickListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap row = mark(activity.regionItems, position);
		activity.selectedRegionId = (String) row.get("id");
		activity.selectedRegionName = (String) row.get("title");
		activity.regionAdapter.notifyDataSetChanged();
		activity.subRegionItems.clear();
		activity.subRegionItems.addAll((List) activity.subRegionGroups.get(position));
		activity.subRegionAdapter.notifyDataSetChanged();
	}

	/** Sets "is_selector" to "1" on the row at position and "0" on the others; answers that row. */
	static HashMap mark(List rows, int position) {
		for (int i = 0; i < rows.size(); i++) {
			((HashMap) rows.get(i)).put("is_selector", i == position ? "1" : "0");
		}
		return (HashMap) rows.get(position);
	}

	/**
	 * The marked row of a parent list: the one whose group the second list shows (the panel marks
	 * the first when nothing is chosen yet); null when none is marked.
	 */
	static HashMap marked(List rows) {
		for (Object row : rows) {
			if ("1".equals(((HashMap) row).get("is_selector"))) {
				return (HashMap) row;
			}
		}
		return null;
	}
}
