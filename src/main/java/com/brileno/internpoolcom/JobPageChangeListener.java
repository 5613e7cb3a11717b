package com.brileno.internpoolcom;

import android.support.v4.view.ViewPager;

/** Marks the shown page's tab icon selected: page 1 is the first page (left tab), page 0 the second. */
class JobPageChangeListener implements ViewPager.OnPageChangeListener {

	private final JobActivity activity;

	JobPageChangeListener(JobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.leftTabIcon.setSelected(position == 1);
		activity.rightTabIcon.setSelected(position == 0);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
