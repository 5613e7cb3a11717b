package com.brileno.internpoolcom;

import android.view.View;

import java.util.HashMap;

/** While the tag popup is open, a tapped tag toggles its deletion mark ("is_delete"), shown as tag_pre. */
class TagFlowListener implements FlowItemListener {

	private final AddUserInfoActivity activity;

	TagFlowListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View child, int index) {
		if (activity.popupFooter.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < activity.tagItems.size(); i++) {
			HashMap tag = (HashMap) activity.tagItems.get(i);
			if (tag.get("id").equals(child.getTag())) {
				boolean marked = tag.get("is_delete").equals("1");
				tag.put("is_delete", marked ? "0" : "1");
				child.setBackgroundResource(marked ? R.drawable.tag_bg : R.drawable.tag_pre);
			}
		}
	}
}
