package com.talvetor.common.util;

import android.content.Context;

import roboguice.util.RoboAsyncTask;

/**
 * Background task that loads data of type D.
 */
public abstract class BaseDataTask<D> extends RoboAsyncTask<D> {
    protected BaseDataTask(Context context) {
        super(context);
    }
}
