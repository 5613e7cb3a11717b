package com.brileno.internpoolcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Skill rows: the bound texts, and a check box carrying the row id as its tag, shown while the row's
 * "is_edit" is "1" and checked while its "is_select" is "1".
 */
class SkillAdapter extends SimpleAdapter {

	private final CompoundButton.OnCheckedChangeListener listener;

	SkillAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			CompoundButton.OnCheckedChangeListener listener) {
		super(context, data, resource, from, to);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		CompoundButton check = (CompoundButton) row.findViewById(R.id.skill_check);
		check.setOnCheckedChangeListener(null);
		check.setTag(item.get("id"));
		check.setChecked("1".equals(item.get("is_select")));
		check.setVisibility("1".equals(item.get("is_edit")) ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(listener);
		return row;
	}
}
