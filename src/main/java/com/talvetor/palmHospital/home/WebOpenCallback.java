package com.talvetor.palmHospital.home;

import android.util.Log;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;

/**
 * Opens the real-name page from the returned URL, then closes the welcome screen.
 */
class WebOpenCallback implements ResultCallback<String>
{

	final WelcomeUserCallback outer;

	WebOpenCallback(WelcomeUserCallback callback)
	{
		this.outer = callback;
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
							outer.activity.client.getToken());
			// the token is kept out of the log
			Log.d("未加host", url);
			outer.activity
					.startActivity(WebActivity.createIntentWithCode(
							outer.activity, fullUrl, "实名认证",
							1));
			outer.activity.finish();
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
