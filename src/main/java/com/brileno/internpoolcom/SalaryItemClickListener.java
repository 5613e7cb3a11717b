/*
 * Handles a tap in the salary list. RegionItemClickListener.mark flags the tapped row in
 * salaryItems and returns it, and its id becomes selectedSalaryId for the form.
 */
package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/** A salary tapped: marks and keeps it, closes the panel and shows it on the form. */
class SalaryItemClickListener implements AdapterView.OnItemClickListener {

	private final JobAddActivity activity;

	SalaryItemClickListener(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap row = RegionItemClickListener.mark(activity.salaryItems, position);
		activity.selectedSalaryId = (String) row.get("id");
		// Refreshing the adapter makes the list redraw from the updated marks before the panel
		// hides.
		activity.salaryAdapter.notifyDataSetChanged();
		activity.panelThree.setVisibility(RelativeLayout.GONE);
		((TextView) activity.findViewById(R.id.job_salary_text)).setText((String) row.get("title"));
	}
}
