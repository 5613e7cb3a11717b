package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * A sub-category tapped: marks and keeps it with its parent (the marked row, whose group is shown),
 * closes the panel and shows the choice on the form.
 */
class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final JobAddActivity activity;

	SubCategoryItemClickListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap parentRow = RegionItemClickListener.marked(activity.categoryItems);
		if (parentRow != null) {
			activity.selectedCategoryId = (String) parentRow.get("id");
			activity.selectedCategoryName = (String) parentRow.get("title");
		}
		HashMap row = RegionItemClickListener.mark(activity.subCategoryItems, position);
		activity.selectedSubCategoryId = (String) row.get("id");
		activity.subCategoryAdapter.notifyDataSetChanged();
		activity.panelTwo.setVisibility(RelativeLayout.GONE);
		((TextView) activity.findViewById(R.id.job_category_text))
				.setText(activity.selectedCategoryName + " " + row.get("title"));
	}
}
