package com.talvetor.palmHospital.HealthCardManager;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The same fitting for the opened card on the result screen.
 */
class UnionPayCardLayoutListener extends HealthCardLayoutListener {

    UnionPayCardLayoutListener(UnionPayOpenResultActivity activity, RelativeLayout cardLayout, LinearLayout textLayout) {
        super(activity, cardLayout, textLayout);
    }
}
