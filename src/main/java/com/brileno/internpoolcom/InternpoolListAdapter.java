package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

/** Internship rows: bound and opened as practice rows are, in their own row layout. */
class InternpoolListAdapter extends PracticeListAdapter {

	InternpoolListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			View.OnClickListener listener) {
		super(context, data, resource, from, to, listener);
	}
}
