/*
 * Shows each row as a reused simple_list_item_1 TextView whose text comes from getItemText. Row
 * count comes from getItemCount. getItem is not implemented here, so each subclass must supply it.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter that shows one line of text a row.
 */
public abstract class TextListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    public TextListAdapter(Context context, boolean isLoadMore) {
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract int getItemCount();

    protected abstract String getItemText(int index);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // That layout's root is a TextView, which is why the cast below holds; recycled rows
            // are reused.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItemText(position));
        return convertView;
    }
}
