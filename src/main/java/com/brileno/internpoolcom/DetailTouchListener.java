package com.brileno.internpoolcom;

/** As TopTouchListener, for the action and detail parts of the page. */
class DetailTouchListener extends TopTouchListener {

	DetailTouchListener(UserTraineeInfoActivity activity) {
		super(activity);
	}
}
