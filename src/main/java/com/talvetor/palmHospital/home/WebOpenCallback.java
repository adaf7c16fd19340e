package com.talvetor.palmHospital.home;

import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;

/**
 * Opens the real-name page from the returned URL, then closes the welcome screen.
 */
class WebOpenCallback implements ResultCallback<String>
{

	final WelcomeUserCallback userCallback;

	WebOpenCallback(WelcomeUserCallback callback)
	{
		this.userCallback = callback;
	}

	@Override
	public void onSuccess(String url)
	{
		try
		{
			// url must already hold a query, since parameters are appended with '&'. E.g. "x?a=1"
			// becomes "x?a=1&token=T&needLogin=true&hasHeadBar=false".
			String fullUrl = url
					+ String.format(
							"&token=%s&needLogin=true&hasHeadBar=false",
							userCallback.activity.client.getToken());
			// the token is kept out of the log
			Log.d("未加host", url);
			userCallback.activity
					.startActivity(WebActivity.createIntentWithCode(
							userCallback.activity, fullUrl, "实名认证",
							1));
			userCallback.activity.finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
