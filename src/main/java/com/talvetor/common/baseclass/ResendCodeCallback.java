/*
 * After a successful code resend, starts a fresh countdown task on the verify screen's Timer,
 * firing at once and then every 1000 ms.
 */
package com.talvetor.common.baseclass;

class ResendCodeCallback implements ResultCallback<String> {
	final VerifyCodeActivity activity;
	ResendCodeCallback(VerifyCodeActivity naActivity){
		activity=naActivity;
	}
	@Override
	public void onSuccess(String result) {
		activity.timer.schedule(activity.createCountdownTask(),
				0, 1000L);
	}

	@Override
	public void onFailure(Exception e) {
		
	}
}
