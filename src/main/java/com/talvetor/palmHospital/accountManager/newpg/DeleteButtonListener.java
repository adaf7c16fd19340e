/*
 * Click handler that empties the phone input. If PhoneTextWatcher is attached to that input, the
 * change also hides this button.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import android.view.View;

/**
 * Clears the phone input.
 */
class DeleteButtonListener implements View.OnClickListener {
	final InputPhoneActivity activity;

	DeleteButtonListener(InputPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneInput.setText("");
	}
}
