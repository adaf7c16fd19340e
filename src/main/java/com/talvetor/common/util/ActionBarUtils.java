/*
 * Wraps ActionBarUtil's custom bar and keeps its view, so a caller can later hide the home button
 * or, for the hospital form, set the arrow. Every factory ends in the six-argument setup; the
 * short forms supply the back icon, an empty next text and no next icon. The others are aliases
 * kept for callers.
 */
package com.talvetor.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.palm.jiangsuplat.R;

/**
 * The screens' ways of setting up the app's bar (see ActionBarUtil); the short forms show a back
 * button and the title. The returned bar can hide its home button.
 */
public class ActionBarUtils {
    /**
     * The inflated custom view that ActionBarUtil put into the action bar.
     */
    private final View customView;

    private ActionBarUtils(View customView) {
        this.customView = customView;
    }

    public void setHomeButtonVisible(boolean visible) {
        // Looks the button up in the stored view; GONE frees its space.
        BitmapUtil.setViewVisible(customView.findViewById(R.id.actionbar_home_btn), visible);
    }

    public static ActionBarUtils setup(Activity activity, ActionBar actionBar, Drawable homeIcon,
            String title, String nextText, Drawable nextIcon) {
        // Reads back the view that setupCustomActionBar just set as the bar's custom view.
        return new ActionBarUtils(ActionBarUtil.setupCustomActionBar(activity, actionBar, homeIcon,
                title, nextText, nextIcon).getCustomView());
    }

    public static ActionBarUtils setup(Activity activity, ActionBar actionBar, String title) {
        // Back icon as home; empty next text and null icon.
        return setup(activity, actionBar, activity.getResources().getDrawable(R.drawable.ic_back),
                title, "", null);
    }

    public static ActionBarUtils setup(Activity activity, ActionBar actionBar, int titleId) {
        // Resolves the title from a string resource, then takes the text form.
        return setup(activity, actionBar, activity.getString(titleId));
    }

    public static ActionBarUtils setupActionBar(Activity activity, ActionBar actionBar, String title) {
        return setup(activity, actionBar, title);
    }

    public static ActionBarUtils setupActionBar(Activity activity, ActionBar actionBar, int titleId) {
        return setup(activity, actionBar, titleId);
    }

    public static ActionBarUtils initTitleBar(Activity activity, ActionBar actionBar, String title) {
        return setup(activity, actionBar, title);
    }

    public static ActionBarUtils setupTitle(Activity activity, ActionBar actionBar, String title) {
        return setup(activity, actionBar, title);
    }

    public static ActionBarUtils initActionBar(Activity activity, ActionBar actionBar,
            Drawable homeIcon, String title, String nextText, Drawable nextIcon) {
        return setup(activity, actionBar, homeIcon, title, nextText, nextIcon);
    }

    public static ActionBarUtils setupTitleWithButtons(Activity activity, ActionBar actionBar,
            Drawable homeIcon, String title, String nextText, Drawable nextIcon) {
        return setup(activity, actionBar, homeIcon, title, nextText, nextIcon);
    }

    public static ActionBarUtils initHomeTitleBar(Activity activity, ActionBar actionBar,
            Drawable homeIcon, String title, String nextText, Drawable nextIcon) {
        return setup(activity, actionBar, homeIcon, title, nextText, nextIcon);
    }

    /** The hospital's name as the title, with the arrow that opens the hospital list. */
    public static ActionBarUtils initHospitalTitleBar(Activity activity, ActionBar actionBar,
            String hospitalName, boolean showArrow) {
        // A null home icon hides the home button in ActionBarUtil.
        ActionBarUtils bar = setup(activity, actionBar, null, hospitalName, "", null);
        // The arrow image is shown only on request; a layout without it is ignored by
        // setViewVisible.
        BitmapUtil.setViewVisible(bar.customView.findViewById(R.id.actionbar_title_sub_image), showArrow);
        return bar;
    }
}
