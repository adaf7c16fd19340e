/*
 * Fills the health card screen of HealthCardManagerActivity once a DeptGroup result arrives. It
 * sets the text fields, a barcode image fetched from a remote URL, and the bank card list built
 * from the group's items. The callback writes straight into the activity's package-visible views,
 * so those views must already be bound when a result comes in. On failure it shows the exception
 * message as a toast.
 */
package com.talvetor.palmHospital.HealthCardManager;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.BarcodeUtil;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.server.entity.DeptGroup;
import com.image.cache.ImageFetcher;

import java.net.URLEncoder;
import java.util.ArrayList;

class HealthCardInfoCallback implements ResultCallback<DeptGroup> {
    final HealthCardManagerActivity activity;

    HealthCardInfoCallback(HealthCardManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeptGroup group) {
    	activity.nameView.setText(group.getGroupDesc());
		activity.sexView.setText(group.getGroupId());
		// The auth value is URL-encoded as UTF-8 so it stays one query parameter. Any exception
		// here is only printed, leaving the image unset while the rest of the screen still fills.
		try {
			String url = "https://service.example/js/common/getcodabar.json?uuid="
					+ group.getGroupRemark()
					+ "&auth="
					+ (URLEncoder.encode(activity.client
							.getAuthentication(), "UTF-8"));
			ImageFetcher.getInstance(activity).display(url, activity.codeImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.sexView.setText(group.getGroupId());
		activity.numberView.setText(group.getGroupIcon());
		activity.secondNumberView.setText(group.getGroupIcon());
		activity.bankCardListView.setAdapter(new HealthCardListAdapter(activity, 
				(ArrayList) group.getItems()));
		
		// Runs after setAdapter so it sees the new list contents.
		activity.adjustListHeight(activity.bankCardListView);
		
		// With no remark the remote URL carries no uuid, so a 600 by 100 barcode is drawn locally
		// from the group icon value instead.
		if(DeviceUtils.isEmpty(group.getGroupRemark())) {
			activity.codeImage.setImageBitmap(BarcodeUtil.createBarcode(activity,group.getGroupIcon(), 600,
	                100, false));
		}

    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showToast(activity, e.getMessage());
    }
}
