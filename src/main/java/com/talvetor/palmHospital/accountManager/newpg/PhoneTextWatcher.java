/*
 * Text watcher on the phone input that sets the clear button's visibility after every edit.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the phone input holds text.
 */
class PhoneTextWatcher implements TextWatcher {
	final InputPhoneActivity activity;

	PhoneTextWatcher(InputPhoneActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// The check runs after each change, so typing, pasting and clearing with the button all
		// update it. Length 0 gives GONE, and anything longer gives VISIBLE.
		activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
