/*
 * Handles the result of the forgot-password code check. When the check succeeds, it opens
 * FindPwdSetPwdActivity with the activity's mobile and entered code, then closes the code screen.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import com.talvetor.common.baseclass.ResultCallback;

class CheckCodeCallback implements ResultCallback<Boolean> {
	final FindPwdCheckCodeActivity activity;
	CheckCodeCallback(FindPwdCheckCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Boolean result) {
		activity.startActivity(FindPwdSetPwdActivity.createIntent(
				activity, activity.mobile, activity.inputCode));
		// Finishing here means pressing back on the new-password page skips the code screen.
		activity.finish();
	}

	@Override
	public void onError(Exception e) {

	}
}
