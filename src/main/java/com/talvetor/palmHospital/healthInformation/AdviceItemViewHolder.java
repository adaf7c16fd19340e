/*
 * Holds a list row's title and content views, so AdviceListAdapter can refill recycled rows
 * without looking them up again.
 */
package com.talvetor.palmHospital.healthInformation;

import android.widget.TextView;

final class AdviceItemViewHolder {
    public TextView contentView;
    public TextView titleView;
    final AdviceListAdapter adapter;

    AdviceItemViewHolder(AdviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
