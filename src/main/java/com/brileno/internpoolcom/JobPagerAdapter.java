/*
 * Gives the home pager its pages straight from the activity's fragments list. The order of that
 * list therefore decides which position each tab maps to.
 */
package com.brileno.internpoolcom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The home screen's pages: the activity's fragments, in their order. */
class JobPagerAdapter extends FragmentPagerAdapter {

	private final JobActivity activity;

	JobPagerAdapter(JobActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw, hence the cast.
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count tracks the list's current size.
		return activity.fragments.size();
	}
}
