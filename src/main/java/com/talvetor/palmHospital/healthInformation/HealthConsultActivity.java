/*
 * Hosts the health advice list: onCreate sets the layout, sets up the action bar and places a new
 * AdviceListFragment in the list container. A click on actionbar_home_btn closes the screen.
 */
package com.talvetor.palmHospital.healthInformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.palm.jiangsuplat.R;

public class HealthConsultActivity extends BaseSessionGuardActivity implements
        View.OnClickListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setupActionBar();
        showAdviceFragment();
    }

    private void initLayout() {
        // This must run before the fragment transaction, because the container that the
        // transaction targets is part of this layout.
        setContentView(R.layout.health_activity_advice_list);
    }

    private void showAdviceFragment() {
        Fragment fragment = AdviceListFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.advice_list_container, fragment);
        // commit() only schedules the change, so the fragment appears after onCreate returns
        // rather than at once.
        fragmentTransaction.commit();
    }

    private void setupActionBar() {
        com.talvetor.common.util.ActionBarUtils.setupActionBar(this, getActionBarView(),R.string.zixun);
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
