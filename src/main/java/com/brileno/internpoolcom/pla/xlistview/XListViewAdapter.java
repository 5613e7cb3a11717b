package com.brileno.internpoolcom.pla.xlistview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brileno.internpoolcom.R;
import com.brileno.internpoolcom.image.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Rows of favourite trainees: photo, name, school, major, time, credit and the resume as HTML. In
 * edit mode ("is_edit" "1") a checkbox tagged with the row id shows "is_select"; the row itself is
 * tagged with the trainee's user id for the click listener.
 */
public class XListViewAdapter extends SimpleAdapter {

	private final Context context;
	private final List items;
	private final CompoundButton.OnCheckedChangeListener checkedListener;
	private final View.OnClickListener clickListener;
	private final int clickableId;
	private final String clickTagKey;
	private final ImageLoader imageLoader = new ImageLoader();

	public XListViewAdapter(Context context, List items, CompoundButton.OnCheckedChangeListener checkedListener,
			View.OnClickListener clickListener) {
		this(context, items, checkedListener, clickListener, R.layout.favorite_item, R.id.trainee_item, "user_id");
	}

	XListViewAdapter(Context context, List items, CompoundButton.OnCheckedChangeListener checkedListener,
			View.OnClickListener clickListener, int layout, int clickableId, String clickTagKey) {
		super(context, items, layout, new String[] {"real_name", "school", "major", "add_time_format"},
				new int[] {R.id.real_name, R.id.school, R.id.major, R.id.add_time});
		this.context = context;
		this.items = items;
		this.checkedListener = checkedListener;
		this.clickListener = clickListener;
		this.clickableId = clickableId;
		this.clickTagKey = clickTagKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Map item = (Map) items.get(position);
		imageLoader.displayImage((ImageView) view.findViewById(R.id.photo), String.valueOf(item.get("path_thumb")),
				R.drawable.trainee_photo_default);
		((TextView) view.findViewById(R.id.credit)).setText(context.getString(R.string.trainee_list_credit, item.get("credit")));
		((TextView) view.findViewById(R.id.user_resume)).setText(Html.fromHtml(String.valueOf(item.get("user_resume"))));
		CheckBox check = (CheckBox) view.findViewById(R.id.select_check);
		check.setOnCheckedChangeListener(null);
		check.setTag(item.get("id"));
		check.setChecked("1".equals(item.get("is_select")));
		check.setVisibility("1".equals(item.get("is_edit")) ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(checkedListener);
		View clickable = view.findViewById(clickableId);
		clickable.setTag(item.get(clickTagKey));
		clickable.setOnClickListener(clickListener);
		return view;
	}
}
