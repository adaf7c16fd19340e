/*
 * Lists the result lines of a single lab record. The rows come from the details of the item at
 * activity.position in activity.record. Each row shows a name, a result, a normal range and a unit
 * in four TextViews, which are kept as view tags under their ids so recycled rows can find them
 * again. Both activity.record and activity.position must be set before the list asks for rows.
 */
package com.talvetor.palmHospital.healthRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;

class JianYanRecordItemAdapter extends BaseAdapter {

    final JianYanRecordItemActivity activity;

    JianYanRecordItemAdapter(JianYanRecordItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is the number of details under the selected item. For example, position 2 with
        // five details gives five rows. A position outside the items list makes get throw.
        return activity.record.getDetail()
                .getItems().get(activity.position).getDetails().size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is created on first use and kept on the activity.
        if (activity.inflater == null) {
            activity.inflater = LayoutInflater.from(activity);
        }

        TextView nameView;
        TextView resultView;
        TextView normalResultView;
        TextView unitView;

        // A new row looks up all four TextViews once and stores each as a tag keyed by its own id.
        // A recycled row reads them back from those tags.
        if (view == null) {
            view = activity.inflater.inflate(
                    R.layout.health_record_jianyanjilu_next_item, null);
            nameView = (TextView) view.findViewById(R.id.jianyan_name);
            resultView = (TextView) view.findViewById(R.id.jianyan_result);
            normalResultView = (TextView) view
                    .findViewById(R.id.jianyan_normalResult);
            unitView = (TextView) view.findViewById(R.id.jianyan_unit);

            view.setTag(R.id.jianyan_name, nameView);
            view.setTag(R.id.jianyan_result, resultView);
            view.setTag(R.id.jianyan_normalResult,
                    normalResultView);
            view.setTag(R.id.jianyan_unit, unitView);
        } else {
            nameView = (TextView) view.getTag(R.id.jianyan_name);
            resultView = (TextView) view.getTag(R.id.jianyan_result);
            normalResultView = (TextView) view
                    .getTag(R.id.jianyan_normalResult);
            unitView = (TextView) view.getTag(R.id.jianyan_unit);
        }

        // Row i reads details[i] of items[activity.position]. For example, position 2 and i = 1
        // read the second detail of the third item.
        nameView.setText(activity.record.getDetail()
                .getItems().get(activity.position).getDetails()
                .get(i).getName());
        resultView.setText(activity.record
                .getDetail().getItems().get(activity.position).getDetails().get(i)
                .getResult());

        normalResultView.setText(activity.record
                .getDetail().getItems().get(activity.position).getDetails().get(i)
                .getNormalResult());
        unitView.setText(activity.record
                .getDetail().getItems().get(activity.position).getDetails().get(i)
                .getUnit());

        return view;
    }

}
