package com.talvetor.common.baseclass;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads one part of a list in the background (loadData returns null when there is no more) and,
 * back on the main thread, appends it to the list that the fragment shows; a failed load keeps the
 * list as it was.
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
                return new ArrayList<T>((Collection<T>) data);
            }
        } catch (Exception e) {
            Log.w("BaseListLoader", "load failed", e);
        }
        return new ArrayList<T>();
    }

    @Override
    public void deliverResult(List<T> part) {
        list.addAll(part);
        result = new ArrayList<T>(list);
        super.deliverResult(result);
    }

    @Override
    protected void onStartLoading() {
        if (result == null) {
            forceLoad();
        }
    }
}
