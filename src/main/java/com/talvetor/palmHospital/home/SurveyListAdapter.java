/*
 * Adapts a list of surveys to TextListAdapter. Each row's text is a survey title, and the count
 * follows the list's size.
 */
package com.talvetor.palmHospital.home;

import com.talvetor.common.util.TextListAdapter;
import com.talvetor.server.entity.SurveyListEntity;

import java.util.List;

/**
 * Survey rows, one title each; getItem gives the survey itself.
 */
class SurveyListAdapter extends TextListAdapter {
    final List<SurveyListEntity> surveys;

    SurveyListAdapter(List<SurveyListEntity> surveys, DiaoChaActivity activity) {
        super(activity, false);
        this.surveys = surveys;
    }

    /**
     * Returns the survey entity, not its title, so click handlers can read the whole survey.
     */
    @Override
    public Object getItem(int position) {
        return surveys.get(position);
    }

    @Override
    protected int getItemCount() {
        return surveys.size();
    }

    @Override
    protected String getItemText(int index) {
        return surveys.get(index).getTitle();
    }
}
