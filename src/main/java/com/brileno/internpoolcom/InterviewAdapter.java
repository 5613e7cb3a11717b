package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The interview rows: the texts the activity binds, the interview id as the tag of the row and of
 * its view button, and the actions the row's state allows on the end and evaluate buttons, their
 * tags the action codes: waiting for the interview (12) "11" fail or "13" pass, at work (13) "21"
 * end on a date, ended (21) "jg" the result and "dp" the rating, until it is rated.
 */
class InterviewAdapter extends SimpleAdapter {

	private final List<? extends Map<String, ?>> rows;
	private final JobInterviewActivity activity;

	InterviewAdapter(Context context, List<? extends Map<String, ?>> rows, int resource, String[] from, int[] to,
			JobInterviewActivity activity) {
		super(context, rows, resource, from, to);
		this.rows = rows;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<String, ?> item = rows.get(position);
		String id = String.valueOf(item.get("id"));
		String display = String.valueOf(item.get("display"));
		row.setTag(id);
		View view = row.findViewById(R.id.go_interview_confirm);
		view.setTag(id);
		view.setOnClickListener(activity);
		Button end = (Button) row.findViewById(R.id.do_end_interview);
		Button evaluate = (Button) row.findViewById(R.id.do_evaluate_interview);
		bind(end, "", 0);
		bind(evaluate, "", 0);
		if (display.equals("12")) {
			bind(end, "11", R.string.interview_fail);
			bind(evaluate, "13", R.string.interview_pass);
		} else if (display.equals("13")) {
			bind(end, "21", R.string.interview_end);
		} else if (display.equals("21")) {
			bind(end, "jg", R.string.interview_result);
			if ("1".equals(item.get("is_evaluate_to_trainee"))) {
				bind(evaluate, "", R.string.interview_evaluated);
			} else {
				bind(evaluate, "dp", R.string.interview_evaluate);
			}
		}
		return row;
	}

	/** Shows the button with the text and the action code, or hides it when there is no text. */
	private void bind(Button button, String code, int text) {
		button.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
		if (text != 0) {
			button.setText(text);
		}
		button.setTag(code);
		button.setEnabled(!code.equals(""));
		button.setOnClickListener(activity);
	}
}
