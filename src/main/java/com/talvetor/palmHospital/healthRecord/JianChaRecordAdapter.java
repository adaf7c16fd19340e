/*
 * Feeds the list on JianChaRecordActivity with one row per item in the activity's record section
 * detail. Every call reads activity.record again, so the record must be set before the list asks
 * for rows. Each row inflates a shared two-text layout and keeps its two TextViews as view tags
 * keyed by their ids, so recycled rows skip findViewById.
 */
package com.talvetor.palmHospital.healthRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;

class JianChaRecordAdapter extends BaseAdapter {

    /**
     * Owns the record and the lazily created inflater that this adapter reads and fills in.
     */
    final JianChaRecordActivity activity;

    JianChaRecordAdapter(JianChaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count is the item count in the record's section detail; a record that is not yet
        // set makes this throw.
        return activity.record.getSectionDetail().getItems().size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself rather than an item, so callers get an Integer index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The inflater is created once and stored on the activity, so later rows and other users
        // of the field share it.
        if (activity.inflater == null) {
            activity.inflater = LayoutInflater.from(activity);
        }

        TextView titleView;
        TextView timeView;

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

        // The title line shows the item's getDoctorId value and the time line shows its
        // getDoctorName value.
        titleView.setText(activity.record.getSectionDetail()
                .getItems().get(i).getDoctorId());
        timeView.setText(activity.record.getSectionDetail()
                .getItems().get(i).getDoctorName());

        return view;
    }

}
