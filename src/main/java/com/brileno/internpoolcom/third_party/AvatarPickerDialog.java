package com.brileno.internpoolcom.third_party;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brileno.internpoolcom.R;

/**
 * The sheet that offers the gallery, the camera or cancel (btnPickGallery, btnTakePhoto,
 * btnClosePicker), shown at the bottom of the anchor's window. The buttons' clicks go to the
 * listener; the listener dismisses the sheet.
 */
public class AvatarPickerDialog extends PopupWindow {

	private final View[] buttons;

	public AvatarPickerDialog(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.avatar_picker, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View content = getContentView();
		buttons = new View[] { content.findViewById(R.id.btnPickGallery), content.findViewById(R.id.btnTakePhoto),
				content.findViewById(R.id.btnClosePicker) };
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		listen(listener);
	}

	public void show(View anchor, View.OnClickListener listener) {
		listen(listener);
		showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	private void listen(View.OnClickListener listener) {
		for (View button : buttons) {
			button.setOnClickListener(listener);
		}
	}
}
