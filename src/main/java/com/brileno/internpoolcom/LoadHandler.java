/*
 * Runs on the main looper, so it can change the form's views, which the worker runnables cannot.
 * The profile case copies each server field into the inputs and the selected ids. It then rebuilds
 * the salary, image and tag lists from the reply and refreshes their views, so the form shows the
 * saved profile.
 */
package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Shows the salary tags (3) or the saved profile in pendingJson (5): inputs, choices, picture,
 * gallery images and tags. Toasts the server's message (2) or an error (1).
 */
class LoadHandler extends Handler {

	private final AddUserInfoActivity activity;

	LoadHandler(AddUserInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed on every message, success or failure alike.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 3:
				// Old salary views are removed first so that a repeated load does not add the tags
				// twice.
				activity.skillFlowLayout.removeAllViews();
				AddUserInfoActivity.addSalaryViews(activity);
				SkillFlowListener.mark(activity);
				break;
			case 5:
				showForm(activity.pendingJson);
				break;
			default:
				FailureToast.show(activity, msg.what, activity.resultMessage);
				break;
		}
	}

	private void showForm(JSONObject info) {
		// optString gives "" for a missing key, so an absent field clears its input instead of
		// throwing.
		activity.nameInput.setText(info.optString("name"));
		activity.contactInput.setText(info.optString("contact"));
		activity.phoneInput.setText(info.optString("mobile"));
		activity.emailInput.setText(info.optString("email"));
		activity.addressInput.setText(info.optString("address"));
		activity.detailInput.setText(info.optString("detail"));
		activity.extraInput.setText(info.optString("extra"));
		activity.selectedLeftId = info.optString("category_id");
		// Each sub id is kept twice: once as the right or bottom list selection and once as the
		// chosen category or type id.
		activity.selectedRightId = activity.selectedCategoryId = info.optString("sub_category_id");
		activity.selectedTopId = info.optString("type_id");
		activity.selectedBottomId = activity.selectedTypeId = info.optString("sub_type_id");
		activity.selectedSizeId = info.optString("size_id");
		activity.selectedOwnershipId = info.optString("ownership_id");
		activity.skillItems.clear();
		// Only a non-empty salary_id becomes a selection; for example, salary_id "" leaves
		// skillItems empty.
		if (!info.optString("salary_id").equals("")) {
			HashMap salary = new HashMap();
			salary.put("id", info.optString("salary_id"));
			activity.skillItems.add(salary);
		}
		SkillFlowListener.mark(activity);
		// When image is "" nothing is loaded, and the thumbnail keeps whatever it showed before.
		activity.imagePath = activity.imageUrl = info.optString("image");
		if (!activity.imageUrl.equals("")) {
			activity.thumbnailView.setTag(activity.imageUrl);
			activity.imageLoader.displayImage(activity.thumbnailView, activity.imageUrl, R.drawable.default_avatar);
		}
		activity.imageItems.clear();
		JSONArray images = info.optJSONArray("images");
		// The null test in the loop condition skips a missing images array; the tags loop below
		// does the same.
		for (int i = 0; images != null && i < images.length(); i++) {
			HashMap image = new HashMap();
			image.put("id", images.optJSONObject(i).optString("id"));
			image.put("path", images.optJSONObject(i).optString("path"));
			activity.imageItems.add(image);
		}
		activity.imageAdapter.notifyDataSetChanged();
		// Both the tag list and its views are cleared before addTagViews draws them again.
		activity.tagItems.clear();
		activity.tagFlowLayout.removeAllViews();
		JSONArray tags = info.optJSONArray("tags");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			// Tag ids come from the running tagCounter, not from the server, and the counter is
			// never reset here. For example, with tagCounter 2, two tags get ids "3" and "4",
			// which stay distinct from tags added earlier.
			activity.tagCounter = activity.tagCounter + 1;
			HashMap tag = new HashMap();
			tag.put("id", String.valueOf(activity.tagCounter));
			tag.put("title", tags.optString(i));
			tag.put("is_delete", "0");
			activity.tagItems.add(tag);
		}
		AddUserInfoActivity.addTagViews(activity);
	}
}
