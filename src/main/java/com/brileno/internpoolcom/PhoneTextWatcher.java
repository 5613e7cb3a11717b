package com.brileno.internpoolcom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Registration's phone field: keeps the phone and shows its clear button only while there is text. */
class PhoneTextWatcher implements TextWatcher {

	private final RegActivity activity;

	PhoneTextWatcher(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.phoneText = s.toString();
		activity.clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
