/*
 * Text list adapter over a fixed string array: the item count is the array length, and each
 * position's item and text are the string at that index.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;

import com.talvetor.common.util.TextListAdapter;

class StringArrayAdapter extends TextListAdapter {

    private String[] items;
    final PerfectPresonalInfoActivity activity;

    public StringArrayAdapter(PerfectPresonalInfoActivity activity, Context context,
            boolean isLoadMore, String[] items) {
        super(context, isLoadMore);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {

        // Positions outside 0 to length minus 1 throw ArrayIndexOutOfBoundsException.
        return items[position];
    }

    @Override
    protected int getItemCount() {
        return items.length;
    }

    @Override
    protected String getItemText(int index) {
        return items[index];
    }
}
