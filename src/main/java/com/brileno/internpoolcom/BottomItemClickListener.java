package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A job type of the chosen group: marked, kept as selectedTypeId with its parent (the marked top
 * row, whose group is shown), and the panel closes.
 */
class BottomItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	BottomItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap parentRow = RegionItemClickListener.marked(activity.topItems);
		if (parentRow != null) {
			activity.selectedTopId = (String) parentRow.get("id");
		}
		activity.selectedBottomId = activity.selectedTypeId = TopItemClickListener.mark(parent, activity.bottomItems, position);
		activity.typePanel.setVisibility(View.GONE);
	}
}
