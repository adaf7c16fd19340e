/*
 * Toggles the activity's deleteButton after every edit. The other two hooks stay empty because
 * only the final length matters.
 */
package com.talvetor.palmHospital.me.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the mobile input holds text.
 */
class PhoneTextWatcher implements TextWatcher {
	final UpdateContactMobileActivity activity;

	PhoneTextWatcher(UpdateContactMobileActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// An empty field uses GONE, so the hidden button takes no layout space.
		activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
