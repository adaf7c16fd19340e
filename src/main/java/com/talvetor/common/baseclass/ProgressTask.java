package com.talvetor.common.baseclass;

import android.app.Activity;

/**
 * A BaseTask whose result is an Object.
 */
public abstract class ProgressTask extends BaseTask<Object> {
    protected ProgressTask(Activity activity) {
        super(activity);
    }
}
