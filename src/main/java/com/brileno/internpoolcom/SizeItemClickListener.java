/*
 * Taps in the size list go to TopItemClickListener.mark, whose returned value becomes
 * selectedSizeId. Hiding sizePanel afterwards closes the chooser, as SizePanelTouchListener does
 * for touches beside the list.
 */
package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

/** A company size: marked, kept, and the panel closes. */
class SizeItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	SizeItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedSizeId = TopItemClickListener.mark(parent, activity.sizeItems, position);
		activity.sizePanel.setVisibility(View.GONE);
	}
}
