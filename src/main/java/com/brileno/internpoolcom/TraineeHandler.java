package com.brileno.internpoolcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Puts rows on the screen: a fresh list (3, the ring then ends faster), the next page added (5),
 * or the deleted ids (6, a comma-joined String) taken off. Once the ring is done it shows the list
 * or the empty layout.
 */
class TraineeHandler extends Handler {

	private final TraineeInterviewActivity activity;

	TraineeHandler(TraineeInterviewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 6) {
			List ids = Arrays.asList(((String) msg.obj).split(","));
			for (Iterator it = activity.trainees.iterator(); it.hasNext();) {
				if (ids.contains(((HashMap) it.next()).get("id"))) {
					it.remove();
				}
			}
			Toast.makeText(activity, R.string.operation_success, Toast.LENGTH_SHORT).show();
		} else {
			if (msg.what == 3) {
				activity.trainees.clear();
				TraineeInterviewActivity.setPageCount(activity, 10);
			}
			activity.trainees.addAll((List) msg.obj);
			activity.listView.setPullLoadEnable(activity.hasNextPage == 1);
		}
		activity.adapter.notifyDataSetChanged();
		if (activity.pageIndex >= 100) {
			TraineeEmptyHandler.show(activity);
		}
	}
}
