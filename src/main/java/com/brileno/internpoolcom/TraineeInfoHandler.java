package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * What the profile screen's handlers share: the progress dialog closed, 1/2/4 toasted, other codes
 * passed to done().
 */
abstract class TraineeInfoHandler extends Handler {

	final UserTraineeInfoActivity activity;

	TraineeInfoHandler(UserTraineeInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 1:
			case 2:
			case 4:
				FailureToast.show(activity, msg.what, msg.obj != null ? (String) msg.obj : activity.resultMessage);
				break;
			default:
				done(msg);
				break;
		}
	}

	abstract void done(Message msg);

	/**
	 * Shows an application answered: the stamp of its new state (big_reject for "11", big_passed
	 * for "12"), the detail view in place of the action buttons, the invite button hidden, and the
	 * applicant list told to reload.
	 */
	void showAnswered(String display, int stamp) {
		activity.display = display;
		activity.detailLayout.setVisibility(View.VISIBLE);
		activity.actionLayout.setVisibility(View.GONE);
		activity.auditButton.setVisibility(View.GONE);
		activity.statusImage.setVisibility(View.VISIBLE);
		activity.statusImage.setImageResource(stamp);
		activity.preferenceStore.setValue("FLUSH_TRAINEE_INTERVIEW", "1");
		Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
	}
}
