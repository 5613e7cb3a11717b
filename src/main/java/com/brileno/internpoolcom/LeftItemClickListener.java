/*
 * A tap on a left-list row marks that row and keeps its id, then refills the right list with that
 * row's group.
 */
package com.brileno.internpoolcom;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;

/** A category row: marked and kept; the right list shows its group. */
class LeftItemClickListener implements AdapterView.OnItemClickListener {

	private final AddUserInfoActivity activity;

	LeftItemClickListener(AddUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id that TopItemClickListener.mark returns for the tapped row becomes selectedLeftId.
		activity.selectedLeftId = TopItemClickListener.mark(parent, activity.leftItems, position);
		activity.rightItems.clear();
		// rightGroups must hold one group at each left row's position.
		activity.rightItems.addAll((Collection) activity.rightGroups.get(position));
		activity.rightListAdapter.notifyDataSetChanged();
	}
}
