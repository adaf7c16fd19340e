/*
 * Handles a choice in the hospital list dialog, where which indexes list. A hospital whose code is
 * null or empty is rejected with a toast before anything changes. Otherwise the tabs are rebuilt,
 * code and name are stored on the application, the action bar title is updated, the hospital id is
 * set on mStub, and a detail query starts with the activity's hospitalCallback.
 */
package com.talvetor.palmHospital.home;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.SubHospitalEntity;

import java.util.ArrayList;

class HospitalSelectListener implements DialogInterface.OnClickListener
{
	final HomeActivity activity;
	final ArrayList<SubHospitalEntity> list;

	HospitalSelectListener(HomeActivity activity, ArrayList<SubHospitalEntity> list)
	{
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String selectedCode = list.get(which).getCode();
		String selectedName = list.get(which).getName();
		if (selectedCode == null || "".equals(selectedCode))
		{
			ToastUtils.showToast(activity, "选择的医院无效");
			return;
		}
		// Tabs are rebuilt first. Then the code is stored through setUserName and the name through
		// setHospitalName.
		activity.initTabs();
		((PalmHospitalApplication) activity.mApplication)
				.setHospitalCode(selectedCode);
		((PalmHospitalApplication) activity.mApplication)
				.setHospitalName(selectedName);
		TextView textView = (TextView) activity
				.findViewById(R.id.actionbar_title_txt);
		// The title view may be absent from the current layout, so a null lookup is skipped.
		if (textView != null)
		{
			textView.setText(selectedName);
		}
		AppKeyProvider.setEnabled(activity, false);
		activity.mStub.setHospitalId(selectedCode);
		// 查询医院详情
		new HospitalDetailTask(activity, activity,
				activity.hospitalCallback).execute();
	}
}
