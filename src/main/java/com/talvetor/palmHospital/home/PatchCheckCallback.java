/*
 * Parses a patch-check answer and starts a patch load on HomeActivity. An empty response or the
 * literal "null" is ignored, and invalid JSON is only printed. A flag of 0 stores patchMd5, names
 * the file patchMd5 + ".patch" and calls loadPatch with patchUrl; a missing flag counts as 0,
 * because optInt defaults to 0.
 */
package com.talvetor.palmHospital.home;

import android.text.TextUtils;

import com.talvetor.common.baseclass.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PatchCheckCallback implements ResultCallback<String>
{
	final HomeActivity activity;

	PatchCheckCallback(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response)
	{
		if (!TextUtils.isEmpty(response) && !"null".equals(response))
		{
			try
			{
				JSONObject json = new JSONObject(response);
				if (json.optInt("flag") == 0)
				{
					activity.patchMd5 = json.optString("patchMd5");
					String patchUrl = json.optString("patchUrl");
					activity.patchName = activity.patchMd5 + ".patch";
					activity.loadPatch(patchUrl);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Exception e)
	{

	}
}
