package com.brileno.internpoolcom;

import android.view.View;

import java.util.HashMap;

/** The salary tags' choice: a tapped salary becomes the one chosen (kept in skillItems). */
class SkillFlowListener implements FlowItemListener {

	private final AddUserInfoActivity activity;

	SkillFlowListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View child, int index) {
		for (int i = 0; i < activity.salaryItems.size(); i++) {
			if (((HashMap) activity.salaryItems.get(i)).get("id").equals(child.getTag())) {
				activity.skillItems.clear();
				activity.skillItems.add(activity.salaryItems.get(i));
			}
		}
		mark(activity);
	}

	/** Shows the chosen salary on tag_bg and the others on tag_pre, as addSalaryViews shows them all. */
	static void mark(AddUserInfoActivity activity) {
		Object chosen = activity.skillItems.isEmpty() ? "" : ((HashMap) activity.skillItems.get(0)).get("id");
		for (int i = 0; i < activity.skillFlowLayout.getChildCount(); i++) {
			View tag = activity.skillFlowLayout.getChildAt(i);
			tag.setBackgroundResource(chosen.equals(tag.getTag()) ? R.drawable.tag_bg : R.drawable.tag_pre);
		}
	}
}
