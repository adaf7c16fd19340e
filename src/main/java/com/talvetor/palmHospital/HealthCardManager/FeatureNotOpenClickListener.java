/*
 * Click handler that ignores which view was clicked and only shows a toast on
 * OpenHealthCardActivity saying the feature is not yet available.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.view.View;

import com.talvetor.common.util.ToastUtils;

class FeatureNotOpenClickListener implements View.OnClickListener {
    final OpenHealthCardActivity activity;

    FeatureNotOpenClickListener(OpenHealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showToast(this.activity, "该功能暂未开通,敬请期待");
    }
}
