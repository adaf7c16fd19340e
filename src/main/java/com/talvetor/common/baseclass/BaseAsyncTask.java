package com.talvetor.common.baseclass;

import android.app.Activity;

/**
 * A BaseTask whose result is an Object.
 */
public abstract class BaseAsyncTask extends BaseTask<Object> {
    protected BaseAsyncTask(Activity activity) {
        super(activity);
    }
}
