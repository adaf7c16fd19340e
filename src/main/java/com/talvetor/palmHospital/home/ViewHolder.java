/*
 * Holds the name text and mark image of one HospitalListAdapter row, so a recycled row needs no
 * findViewById lookups.
 */
package com.talvetor.palmHospital.home;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView nameText;
    public ImageView markImage;
    final HospitalListAdapter adapter;

    ViewHolder(HospitalListAdapter adapter) {
        this.adapter = adapter;
    }
}
