/*
 * Base for list adapters that count and index a list held by reference, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.talvetor.common.baseclass;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that its screen fills; items and list are the same list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    public List<T> items;
    protected List<T> list;

    public BaseListAdapter(Activity activity, List<T> list) {
        this.inflater = LayoutInflater.from(activity);
        // items and list are one object; either name sees the same contents.
        this.items = list;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
