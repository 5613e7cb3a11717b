/*
 * Collects the company profile from the text inputs, the ids picked in the type and category
 * lists, the size and ownership choices, the chosen salary, the picture and the tag titles, and
 * posts it all as one form. On success the reply's data "is_audit" value is passed as obj with
 * code 3. A refusal leaves field and message on the activity before code 2. No network check is
 * made before the post.
 */
package com.brileno.internpoolcom;

import android.os.Message;

import org.json.JSONObject;

import java.util.HashMap;

/** Posts the whole profile; submitHandler gets the audit state the server answers (3), 2 refused, 1 failed. */
class SubmitRunnable implements Runnable {

	private final AddUserInfoActivity activity;

	SubmitRunnable(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("name", activity.nameInput.getText().toString());
		form.put("contact", activity.contactInput.getText().toString());
		form.put("mobile", activity.phoneInput.getText().toString());
		form.put("email", activity.emailInput.getText().toString());
		form.put("address", activity.addressInput.getText().toString());
		form.put("detail", activity.detailInput.getText().toString());
		form.put("extra", activity.extraInput.getText().toString());
		// The pairing is crossed by name: selectedLeftId goes as category_id and
		// selectedCategoryId as sub_category_id, as selectedTopId goes as type_id and
		// selectedTypeId as sub_type_id.
		form.put("category_id", activity.selectedLeftId);
		form.put("sub_category_id", activity.selectedCategoryId);
		form.put("type_id", activity.selectedTopId);
		form.put("sub_type_id", activity.selectedTypeId);
		form.put("size_id", activity.selectedSizeId);
		form.put("ownership_id", activity.selectedOwnershipId);
		// skillItems holds the salary picked in the salary tags, which SkillFlowListener keeps to
		// one; when nothing is picked, salary_id is still sent, as an empty string.
		form.put("salary_id", activity.skillItems.isEmpty() ? "" : (String) ((HashMap) activity.skillItems.get(0)).get("id"));
		form.put("image", activity.imageUrl);
		form.put("image_ids", activity.selectedImageIds);
		form.put("tags", activity.tagTitles);
		try {
			JSONObject reply = ApiReply.parse(activity.apiClient.post("comapi/save_company_info?sid=sid-"
					+ activity.sessionPreferences.getString("USER_SESSION_ID"), form));
			if (reply == null) {
				activity.submitHandler.sendEmptyMessage(1);
			} else if (reply.getBoolean("success")) {
				// A success whose data lacks "is_audit" throws inside the try, so it reports 1,
				// not 3.
				Message.obtain(activity.submitHandler, 3, reply.getJSONObject("data").getString("is_audit")).sendToTarget();
			} else {
				activity.resultField = reply.getString("field");
				activity.resultMessage = reply.getString("message");
				activity.submitHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.submitHandler.sendEmptyMessage(1);
		}
	}
}
