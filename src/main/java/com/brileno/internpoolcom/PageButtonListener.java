package com.brileno.internpoolcom;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The guide's page buttons: the first two move the pager on by one page; the last one marks the
 * guide as seen (FIRST_START_GO "1"), opens login and closes the guide.
 */
class PageButtonListener implements View.OnClickListener {

	private final MainActivity activity;

	PageButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		switch (view.getId()) {
			case R.id.page_one_button:
			case R.id.page_two_button:
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				break;
			case R.id.page_finish_button:
				activity.preferences.setValue("FIRST_START_GO", "1");
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
				break;
			default:
				break;
		}
	}
}
