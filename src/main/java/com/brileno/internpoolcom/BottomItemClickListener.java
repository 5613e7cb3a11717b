package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

/** A job type of the chosen group: marked, kept as selectedTypeId, and the panel closes. */
class BottomItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	BottomItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedBottomId = activity.selectedTypeId = TopItemClickListener.mark(parent, activity.bottomItems, position);
		activity.typePanel.setVisibility(View.GONE);
	}
}
