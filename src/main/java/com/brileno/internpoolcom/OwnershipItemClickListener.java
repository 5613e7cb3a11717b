/*
 * Records the tapped ownership row as the company's ownership choice and hides the ownership
 * panel.
 */
package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

/** A company ownership: marked, kept, and the panel closes. */
class OwnershipItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	OwnershipItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The shared mark helper from TopItemClickListener marks the row, and its returned id is
		// stored as selectedOwnershipId before the panel hides.
		activity.selectedOwnershipId = TopItemClickListener.mark(parent, activity.ownershipItems, position);
		activity.ownershipPanel.setVisibility(View.GONE);
	}
}
