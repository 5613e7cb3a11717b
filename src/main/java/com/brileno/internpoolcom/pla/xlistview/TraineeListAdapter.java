package com.brileno.internpoolcom.pla.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.brileno.internpoolcom.R;

import java.util.List;

/** Rows of a job's applicants or hired trainees: as favourite rows, the resume block tagged with the row id. */
public class TraineeListAdapter extends XListViewAdapter {

	public TraineeListAdapter(Context context, List items, CompoundButton.OnCheckedChangeListener checkedListener,
			View.OnClickListener clickListener) {
		super(context, items, checkedListener, clickListener, R.layout.trainee_interview_item, R.id.trainee_resume, "id");
	}
}
