package com.talvetor.common.baseclass;

import android.app.Activity;

/**
 * A BaseTask whose result is an Object.
 */
public abstract class BaseProgressTask extends BaseTask<Object> {
    protected BaseProgressTask(Activity activity) {
        super(activity);
    }
}
