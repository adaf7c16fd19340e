package com.talvetor.common.baseclass;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads one part of a list in the background and appends it to the list that the fragment shows
 * (loadData returns null when there is no more); a failed load keeps the list as it was.
 */
public abstract class BaseListLoader<T> extends AsyncTaskLoader<List<T>> {
    private final List<T> list;
    private List<T> result;

    public BaseListLoader(Context context, List<T> list) {
        super(context);
        this.list = list;
    }

    public abstract Object loadData() throws Exception;

    @Override
    public List<T> loadInBackground() {
        try {
            Object data = loadData();
            if (data != null) {
                list.addAll((Collection<T>) data);
            }
        } catch (Exception e) {
            Log.w("BaseListLoader", "load failed", e);
        }
        return new ArrayList<T>(list);
    }

    @Override
    public void deliverResult(List<T> data) {
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
