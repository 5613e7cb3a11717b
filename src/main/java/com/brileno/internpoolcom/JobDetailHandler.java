/*
 * Runs on the main thread and serves the job form. Code 5 or 6 carries a category or region tree
 * as a two-element array: top-level rows first, then one group of sub-rows per top row. These are
 * copied into the matching lists and that adapter is refreshed, with an early return so the dialog
 * stays open for a job load still under way. Code 3 fills the fields from jobJson. Other codes
 * toast the failure.
 */
package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Fills the form from the loaded job (3), puts a loaded category (5) or region (6) tree into the
 * panels' lists, or toasts the server's message (2), no network (4) or an error (1). The progress
 * dialog, shown for the job's load, closes on everything but the trees.
 */
class JobDetailHandler extends Handler {

	private final JobAddActivity activity;

	JobDetailHandler(JobAddActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5 || msg.what == 6) {
			Object[] tree = (Object[]) msg.obj;
			// Element 0 replaces the left list's rows, and element 1 replaces the sub-groups,
			// which are indexed by the same positions.
			fill(msg.what == 5 ? activity.categoryItems : activity.regionItems, (List) tree[0]);
			fill(msg.what == 5 ? activity.subCategoryGroups : activity.subRegionGroups, (List) tree[1]);
			(msg.what == 5 ? activity.categoryAdapter : activity.regionAdapter).notifyDataSetChanged();
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				// showJob uses getString, which throws on any missing key; fields set before the
				// throw stay filled, and a generic toast is shown.
				try {
					showJob(activity.jobJson);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.msg_tip_data_service_normal, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				FailureToast.show(activity, msg.what, (String) msg.obj);
				break;
		}
	}

	/**
	 * The lists are emptied and refilled in place, so the adapters keep the same list objects.
	 */
	private static void fill(List target, List rows) {
		target.clear();
		target.addAll(rows);
	}

	private void showJob(JSONObject job) throws Exception {
		activity.titleInput.setText(job.getString("title"));
		activity.companyInput.setText(job.getString("company_name"));
		activity.addressInput.setText(job.getString("address"));
		activity.contactInput.setText(job.getString("contact"));
		activity.phoneInput.setText(job.getString("phone"));
		activity.requirementInput.setText(job.getString("requirement"));
		// The chosen region and category ids and names are kept on the activity, while the
		// sub-category's name is only displayed.
		activity.selectedRegionId = job.getString("region_id");
		activity.selectedRegionName = job.getString("region_name");
		activity.selectedSubRegionId = job.getString("sub_region_id");
		activity.selectedSubRegionName = job.getString("sub_region_name");
		activity.selectedCategoryId = job.getString("category_id");
		activity.selectedCategoryName = job.getString("category_name");
		activity.selectedSubCategoryId = job.getString("sub_category_id");
		activity.selectedSalaryId = job.getString("salary_id");
		((TextView) activity.findViewById(R.id.job_region_text))
				.setText(activity.selectedRegionName + " " + activity.selectedSubRegionName);
		((TextView) activity.findViewById(R.id.job_category_text))
				.setText(activity.selectedCategoryName + " " + job.getString("sub_category_name"));
		// The salary text is set from the item whose "id" equals salary_id; if none matches, the
		// text is left as it was.
		for (Object item : activity.salaryItems) {
			if (((HashMap) item).get("id").equals(activity.selectedSalaryId)) {
				((TextView) activity.findViewById(R.id.job_salary_text)).setText((String) ((HashMap) item).get("title"));
			}
		}
	}
}
