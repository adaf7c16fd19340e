/*
 * Callback a ReloadView invokes, passing itself, when the user taps it to retry.
 */
package com.talvetor.palmHospital.view;

public interface OnReloadListener {
	void onReload(ReloadView failedView);
}
