package com.brileno.internpoolcom;

/** As TopTouchListener, for the action and detail parts of the page. */
class ActionTouchListener extends TopTouchListener {

	ActionTouchListener(UserTraineeInfoActivity activity) {
		super(activity);
	}
}
