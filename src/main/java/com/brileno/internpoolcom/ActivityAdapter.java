package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** School activity rows: title, content and time as bound. The screen takes no taps on rows, so the listener is not used. */
class ActivityAdapter extends SimpleAdapter {

	ActivityAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			View.OnClickListener listener) {
		super(context, data, resource, from, to);
	}
}
