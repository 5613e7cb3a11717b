package com.brileno.internpoolcom;

import android.content.Intent;
import android.view.View;

/** The trainees the company can look at; a row opens the trainee's profile. */
public class SecondPageFragment extends ListPageFragment {

	public SecondPageFragment() {
		super("comapi/get_trainee_list", R.layout.trainee_row, new String[] {"real_name", "school"},
				new int[] {R.id.trainee_row_name, R.id.trainee_row_school}, new int[] {R.id.trainee_row},
				R.string.home_no_trainees);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), UserTraineeInfoActivity.class);
		intent.putExtra("user_id", (String) v.getTag());
		startActivity(intent);
	}
}
