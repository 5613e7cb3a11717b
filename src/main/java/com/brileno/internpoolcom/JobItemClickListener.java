package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/** Marks the tapped job as the chosen one (extra) and opens the time panel for the invitation. */
class JobItemClickListener implements AdapterView.OnItemClickListener {

	private final UserTraineeInfoActivity activity;

	JobItemClickListener(UserTraineeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.data.size(); i++) {
			HashMap row = (HashMap) activity.data.get(i);
			row.put("is_selector", i == position ? "1" : "0");
			if (i == position) {
				activity.extra = (String) row.get("id");
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.bottomPanel.setVisibility(View.VISIBLE);
	}
}
