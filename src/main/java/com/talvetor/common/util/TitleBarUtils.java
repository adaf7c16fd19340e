/*
 * Forwards action bar setup to ActionBarUtils.setup, passing the activity, the bar and the title
 * through unchanged.
 */
package com.talvetor.common.util;

import android.app.Activity;

import com.actionbarsherlock.app.ActionBar;

public class TitleBarUtils {
    public static ActionBarUtils setup(Activity activity, ActionBar actionBar, String title) {
        return ActionBarUtils.setup(activity, actionBar, title);
    }
}
