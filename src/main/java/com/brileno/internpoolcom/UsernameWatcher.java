package com.brileno.internpoolcom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps the typed username and shows its clear button only while the field has text. */
class UsernameWatcher implements TextWatcher {

	private final LoginActivity activity;

	UsernameWatcher(LoginActivity activity) {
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
		activity.username = s.toString();
		activity.clearUsernameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
