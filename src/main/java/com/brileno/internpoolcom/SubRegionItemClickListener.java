package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * A sub-region tapped: marks and keeps it with its parent (the marked row, whose group is shown),
 * closes the panel and shows region and sub-region on the form.
 */
class SubRegionItemClickListener implements AdapterView.OnItemClickListener {

	private final JobAddActivity activity;

	SubRegionItemClickListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap parentRow = RegionItemClickListener.marked(activity.regionItems);
		if (parentRow != null) {
			activity.selectedRegionId = (String) parentRow.get("id");
			activity.selectedRegionName = (String) parentRow.get("title");
		}
		HashMap row = RegionItemClickListener.mark(activity.subRegionItems, position);
		activity.selectedSubRegionId = (String) row.get("id");
		activity.selectedSubRegionName = (String) row.get("title");
		activity.subRegionAdapter.notifyDataSetChanged();
		activity.panelOne.setVisibility(RelativeLayout.GONE);
		((TextView) activity.findViewById(R.id.job_region_text))
				.setText(activity.selectedRegionName + " " + activity.selectedSubRegionName);
	}
}
