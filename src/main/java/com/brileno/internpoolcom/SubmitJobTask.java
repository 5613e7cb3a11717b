/*
 * Builds the job form from the screen's text inputs and the region, category and salary ids the
 * panels chose, posts it with the session id, and maps the answer to submitHandler codes. The
 * network check comes first, so code 4 is sent before any input is read. Unlike the evaluation and
 * profile tasks, a refusal carries the server's message inside the Message itself rather than on
 * an activity field.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;
import com.brileno.internpoolcom.util.DeviceInfo;

/** Posts the form and the chosen ids (job_id when editing) to save the job; reports to submitHandler. */
class SubmitJobTask implements Runnable {

	private final JobAddActivity activity;

	SubmitJobTask(JobAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!DeviceInfo.isNetworkConnected(activity.context)) {
			activity.submitHandler.sendEmptyMessage(4);
			return;
		}
		HashMap<String, String> form = new HashMap<String, String>();
		// job_id is always put, whatever jobId holds; no branch here separates a new job from an
		// edit.
		form.put("job_id", activity.jobId);
		form.put("title", activity.titleInput.getText().toString());
		form.put("company_name", activity.companyInput.getText().toString());
		form.put("address", activity.addressInput.getText().toString());
		form.put("contact", activity.contactInput.getText().toString());
		form.put("phone", activity.phoneInput.getText().toString());
		form.put("requirement", activity.requirementInput.getText().toString());
		// The selected ids go as the panel listeners left them; none is checked here, and a
		// HashMap keeps a null value as it is.
		form.put("region_id", activity.selectedRegionId);
		form.put("sub_region_id", activity.selectedSubRegionId);
		form.put("category_id", activity.selectedCategoryId);
		form.put("sub_category_id", activity.selectedSubCategoryId);
		form.put("salary_id", activity.selectedSalaryId);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post(
					"comapi/save_job?sid=sid-" + activity.dataHelper.getValue("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.submitHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				activity.submitHandler.sendEmptyMessage(3);
			} else {
				// The message travels as obj, so nothing on the activity is written for a refusal.
				Message.obtain(activity.submitHandler, 2, reply.getString("message")).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.submitHandler.sendEmptyMessage(1);
		}
	}
}
