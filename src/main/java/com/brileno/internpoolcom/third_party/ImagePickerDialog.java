package com.brileno.internpoolcom.third_party;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brileno.internpoolcom.R;

/** A popup at the bottom of the screen offering the gallery, the camera and close; taps go to the listener. */
public class ImagePickerDialog extends PopupWindow {

	public ImagePickerDialog(Activity activity, View.OnClickListener listener) {
		super(activity.getLayoutInflater().inflate(R.layout.image_picker_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.pick_button).setOnClickListener(listener);
		getContentView().findViewById(R.id.camera_button).setOnClickListener(listener);
		getContentView().findViewById(R.id.clear_button).setOnClickListener(listener);
	}

	/** Shows the popup over the activity's window, which the anchor belongs to. */
	public void show(View anchor, Activity activity) {
		if (!activity.isFinishing()) {
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}
}
