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
    public void onFailure(Exception paramAnonymousException) {
        ToastUtils.showToast(fragment.getActivity(),
                paramAnonymousException.getMessage());
    }

    @Override
    public void onSuccess(DeptGroup paramAnonymousDeptGroup) {
        fragment.healthCardUserName.setText(paramAnonymousDeptGroup.getGroupDesc());
        try {
            String str = "https://service.example/js/common/getcodabar.json?uuid="
                    + paramAnonymousDeptGroup.getGroupRemark() + "&auth=";
            str += URLEncoder.encode(fragment.client.getAuthentication(), "UTF-8");
            ImageLoader.with(fragment.getActivity()).display(str, fragment.healthCardCode);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        fragment.healthCardUserNumber.setText(paramAnonymousDeptGroup.getGroupIcon());
        Bitmap localBitmap = BarcodeUtils.createBarcode(fragment.getActivity(), paramAnonymousDeptGroup.getGroupIcon(),
                600, 100, false);
        fragment.healthCardCode.setImageBitmap(localBitmap);
    }
}
