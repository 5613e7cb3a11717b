package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

/** A category tapped: marks it, keeps its id and name and shows its sub-categories in the second list. */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final JobAddActivity activity;

	CategoryItemClickListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap row = RegionItemClickListener.mark(activity.categoryItems, position);
		activity.selectedCategoryId = (String) row.get("id");
		activity.selectedCategoryName = (String) row.get("title");
		activity.categoryAdapter.notifyDataSetChanged();
		activity.subCategoryItems.clear();
		activity.subCategoryItems.addAll((List) activity.subCategoryGroups.get(position));
		activity.subCategoryAdapter.notifyDataSetChanged();
	}
}
