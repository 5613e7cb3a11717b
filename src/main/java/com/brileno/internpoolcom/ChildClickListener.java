package com.brileno.internpoolcom;

import android.view.View;

/** One child's click listener: passes the tap to the layout's FlowItemListener, if one is set. */
class ChildClickListener implements View.OnClickListener {

	private final XCFlowLayout layout;
	private final View child;
	private final int index;

	ChildClickListener(XCFlowLayout layout, View child, int index) {
		this.layout = layout;
		this.child = child;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (layout.flowItemListener != null) {
			layout.flowItemListener.onItemClick(child, index);
		}
	}
}
