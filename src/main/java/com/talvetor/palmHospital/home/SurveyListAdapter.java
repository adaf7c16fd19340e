package com.talvetor.palmHospital.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.server.entity.SurveyListEntity;

import java.util.List;

/**
 * Survey rows, one title each; getItem gives the survey itself.
 */
class SurveyListAdapter extends BaseAdapter {
    final List<SurveyListEntity> surveys;
    final DiaoChaActivity activity;

    SurveyListAdapter(List<SurveyListEntity> surveys, DiaoChaActivity activity) {
        this.surveys = surveys;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    @Override
    public Object getItem(int position) {
        return surveys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(surveys.get(position).getTitle());
        return convertView;
    }
}
