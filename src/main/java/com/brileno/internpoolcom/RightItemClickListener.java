package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A category of the chosen group: marked, kept as selectedCategoryId with its parent (the marked
 * left row, whose group is shown), and the panel closes.
 */
class RightItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	RightItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap parentRow = RegionItemClickListener.marked(activity.leftItems);
		if (parentRow != null) {
			activity.selectedLeftId = (String) parentRow.get("id");
		}
		activity.selectedRightId = activity.selectedCategoryId = TopItemClickListener.mark(parent, activity.rightItems, position);
		activity.categoryPanel.setVisibility(View.GONE);
	}
}
