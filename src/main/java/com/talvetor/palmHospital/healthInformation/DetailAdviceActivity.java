/*
 * Shows the full text of one advice article chosen in AdviceListFragment. The article and the
 * list's paging numbers arrive as intent extras injected into fields. onCreate starts
 * AdviceDetailLoader, which fetches the article and writes its title and body into the two text
 * views found here.
 */
package com.talvetor.palmHospital.healthInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.AdviceEntity;

import roboguice.inject.InjectExtra;

public class DetailAdviceActivity extends BaseSessionGuardActivity implements
        View.OnClickListener
{
    @InjectExtra(AdviceListFragment.EXTRA_ADVICE_CONTENT)
    AdviceEntity advice;

    @InjectExtra(AdviceListFragment.EXTRA_ADVICE_CURRENTPAGENUM)
    int currentPageNum;

    @InjectExtra(AdviceListFragment.EXTRA_ADVICE_PAGECOUNT)
    int pageCount;

    TextView titleView;

    TextView contentView;

    @Inject
    ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before the loader starts, because its success step writes straight
        // into them.
        initViews();
        com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarView(),R.string.zixun);
        // The activity is passed both as the screen to fill and as the activity the progress task
        // runs against.
        new AdviceDetailLoader(this, this).execute();
    }

    private void initViews() {
        setContentView(R.layout.health_activity_advice_content);
        titleView = (TextView) findViewById(R.id.advice_title);
        contentView = (TextView) findViewById(R.id.advice_content);
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
