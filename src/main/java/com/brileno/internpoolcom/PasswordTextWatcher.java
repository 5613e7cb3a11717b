/*
 * Toggles the clear button after each edit of the registration password field; unlike the phone
 * watcher, it does not store the text on the activity.
 */
package com.brileno.internpoolcom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Registration's password field: shows its clear button (clearCodeButton) only while there is text. */
class PasswordTextWatcher implements TextWatcher {

	private final RegActivity activity;

	PasswordTextWatcher(RegActivity activity) {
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
		// INVISIBLE keeps the button's space, so the layout does not shift; for example, deleting
		// the last character gives length 0 and hides the button.
		activity.clearCodeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
