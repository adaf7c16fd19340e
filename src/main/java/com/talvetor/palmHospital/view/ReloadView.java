package com.talvetor.palmHospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a list shows when its load failed.
 */
public class ReloadView extends FrameLayout {
    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
