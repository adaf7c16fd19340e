package com.talvetor.palmHospital.HealthCardManager;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Once the card is laid out, fits the text over it to the card image's size, then stops listening.
 */
class HealthCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RelativeLayout cardLayout;
    final LinearLayout textLayout;

    HealthCardLayoutListener(Activity activity, RelativeLayout cardLayout, LinearLayout textLayout) {
        this.cardLayout = cardLayout;
        this.textLayout = textLayout;
    }

    @Override
    public void onGlobalLayout() {
        cardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = textLayout.getLayoutParams();
        params.height = cardLayout.getChildAt(0).getHeight();
        textLayout.setLayoutParams(params);
    }
}
