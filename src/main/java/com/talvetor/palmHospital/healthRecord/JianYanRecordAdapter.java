/*
 * Feeds the list on JianYanRecordActivity with one row per item in the record's detail, showing
 * each item's title and date. It reads activity.record on every call, so the record must be set
 * before the adapter is queried. Rows reuse the same layout and tag scheme as the check-record
 * list: two TextViews stored as view tags under their own ids.
 */
package com.talvetor.palmHospital.healthRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;

class JianYanRecordAdapter extends BaseAdapter {

    final JianYanRecordActivity activity;

    JianYanRecordAdapter(JianYanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from the activity's current record, so replacing the record changes
        // the count the list sees.
        return activity.record.getDetail().getItems().size();
    }

    @Override
    public Object getItem(int i) {
        // The position is returned in place of a data object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is created on first use and kept on the activity for later rows.
        if (activity.inflater == null) {
            activity.inflater = LayoutInflater.from(activity);
        }

        TextView titleView;
        TextView timeView;

        // A new row caches its TextViews as tags; a recycled row reads them back from those tags
        // instead of searching the layout.
        if (view == null) {
            view = activity.inflater.inflate(
                    R.layout.health_record_jianyanjianchajilu_item, null);
            titleView = (TextView) view
                    .findViewById(R.id.jianchajilu_item_title);
            timeView = (TextView) view.findViewById(R.id.jianchajilu_item_time);

            view.setTag(R.id.jianchajilu_item_title, titleView);
            view.setTag(R.id.jianchajilu_item_time, timeView);
        } else {
            titleView = (TextView) view
                    .getTag(R.id.jianchajilu_item_title);
            timeView = (TextView) view.getTag(R.id.jianchajilu_item_time);
        }

        titleView.setText(activity.record.getDetail()
                .getItems().get(i).getTitle());
        timeView.setText(activity.record.getDetail()
                .getItems().get(i).getDate());

        return view;
    }

}
