/*
 * Starts the next step of card opening by running GetRecordTask with the value 2 and an
 * OpenCardNextCallback bound to this activity; that callback handles the task's outcome. An
 * exception thrown while starting the task is printed, and the screen stays open.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;

public class OpenHealthCardNextActivity extends BaseLoginGuardActivity {
	@Inject
	private ServerApi mStub;
	
	@Inject
	HttpRequester client;
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.health_card_build3);

		initWebView();

		try {
			loadOpenCardUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadOpenCardUrl() {
		new GetRecordTask(this, 2, new OpenCardNextCallback(this)).execute();
	}
	
	private  void initWebView(){
	}
}
