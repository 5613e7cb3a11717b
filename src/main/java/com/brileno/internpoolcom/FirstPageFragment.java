package com.brileno.internpoolcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The company's posted jobs, with a button that posts a new one; per job: edit, its applicants
 * (type "1") and its hired records (type "2"). Fetched again when shown after an edit.
 */
public class FirstPageFragment extends ListPageFragment {

	public FirstPageFragment() {
		super("comapi/get_company_job_list", R.layout.job_row, new String[] {"title"}, new int[] {R.id.job_row_title},
				new int[] {R.id.job_row_edit, R.id.job_row_apply, R.id.job_row_record}, R.string.home_no_jobs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = super.onCreateView(inflater, container, savedInstanceState);
		View add = page.findViewById(R.id.page_add_button);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);
		return page;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.page_add_button) {
			intent = new Intent(getActivity(), JobAddActivity.class);
		} else if (v.getId() == R.id.job_row_edit) {
			intent = new Intent(getActivity(), JobAddActivity.class);
			intent.putExtra("job_id", (String) v.getTag());
		} else {
			intent = new Intent(getActivity(), TraineeInterviewActivity.class);
			intent.putExtra("job_id", (String) v.getTag());
			intent.putExtra("type", v.getId() == R.id.job_row_apply ? "1" : "2");
		}
		startActivity(intent);
	}
}
