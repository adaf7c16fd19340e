/*
 * Fills the home screen's health card from a DeptGroup result. The group description becomes the
 * holder name, and a remote image is requested for the card code view. The group icon value
 * becomes both the shown number and a locally drawn barcode. Failures show the exception message
 * as a toast.
 */
package com.talvetor.palmHospital.home;

import android.graphics.Bitmap;

import com.image.loader.ImageLoader;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.BarcodeUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.server.entity.DeptGroup;

import java.net.URLEncoder;

class HealthCardCallback implements ResultCallback<DeptGroup> {
    final HomeFragment fragment;

    HealthCardCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtils.showToast(fragment.getActivity(),
                e.getMessage());
    }

    @Override
    public void onSuccess(DeptGroup card) {
        fragment.healthCardUserName.setText(card.getGroupDesc());
        try {
            // The URL carries the group remark as uuid plus the encoded authentication. An
            // exception here is only printed, so the number and barcode below are still set.
            String str = "https://service.example/js/common/getcodabar.json?uuid="
                    + card.getGroupRemark() + "&auth=";
            str += URLEncoder.encode(fragment.client.getAuthentication(), "UTF-8");
            ImageLoader.with(fragment.getActivity()).display(str, fragment.healthCardCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.healthCardUserNumber.setText(card.getGroupIcon());
        // Draws a 600 by 100 bitmap into the same healthCardCode view the loader was given.
        Bitmap barcode = BarcodeUtils.createBarcode(fragment.getActivity(), card.getGroupIcon(),
                600, 100, false);
        fragment.healthCardCode.setImageBitmap(barcode);
    }
}
