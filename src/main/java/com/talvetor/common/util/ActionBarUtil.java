package com.talvetor.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.palm.jiangsuplat.R;

/**
 * Puts the app's own bar into the action bar: a home button (hidden without an icon), the title
 * and a next-step button (hidden without text or icon). Their clicks go to the activity when it is
 * a View.OnClickListener.
 */
public class ActionBarUtil {
    public static ActionBar setupCustomActionBar(Activity activity, ActionBar actionBar,
            Drawable homeIcon, String title, String nextText, Drawable nextIcon) {
        View view = activity.getLayoutInflater().inflate(R.layout.actionbar_custom, null);
        ImageView homeButton = (ImageView) view.findViewById(R.id.actionbar_home_btn);
        homeButton.setImageDrawable(homeIcon);
        BitmapUtil.setViewVisible(homeButton, homeIcon != null);
        ((TextView) view.findViewById(R.id.actionbar_title_txt)).setText(title);
        TextView nextStep = (TextView) view.findViewById(R.id.actionbar_next_step);
        nextStep.setText(nextText);
        nextStep.setCompoundDrawablesWithIntrinsicBounds(null, null, nextIcon, null);
        BitmapUtil.setViewVisible(nextStep, !DeviceUtils.isEmpty(nextText) || nextIcon != null);
        if (activity instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) activity;
            homeButton.setOnClickListener(listener);
            nextStep.setOnClickListener(listener);
            view.findViewById(R.id.actionbar_title_layout).setOnClickListener(listener);
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        return actionBar;
    }
}
