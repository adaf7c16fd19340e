/*
 * Shows the satisfaction-survey list behind the login guard. It starts a GetSurveyTask whose
 * result goes to SurveyCallback, sets SurveyItemClickListener on the list, and closes when the
 * action-bar home button is clicked.
 */
package com.talvetor.palmHospital.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.GetSurveyTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.diaocha_list)
public class DiaoChaActivity extends BaseLoginGuardActivity implements
        View.OnClickListener {

    @InjectView(R.id.list)
    ListView listView;

    /**
     * Not assigned in this class.
     */
    SurveyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSurveys();
        initTitleBar();
    }

    private void initTitleBar() {
        ActionBarUtils.initTitleBar(this, getTitleBar(), "满意度调查");
    }

    /**
     * The survey request is started first and the click listener is attached right after, so rows
     * can be tapped as soon as the list has an adapter.
     */
    private void loadSurveys() {
        GetSurveyTask getSurveyTask = new GetSurveyTask(this,
                new SurveyCallback(this));
        getSurveyTask.execute();

        listView.setOnItemClickListener(new SurveyItemClickListener(this));

    }

    @Override
    public void onClick(View v) {
        // Only the action-bar home button is handled; it closes the screen.
        if (v.getId() == R.id.actionbar_home_btn) {
            finish();
        }
    }

}
