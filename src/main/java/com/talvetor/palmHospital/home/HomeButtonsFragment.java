/*
 * Shows one page of home-screen buttons as a grid, built from two parallel lists of string and
 * drawable resource ids, and routes a tap by the label's string id. HomeFragment creates one
 * instance per ViewPager page through newInstance, and the lists survive recreation through the
 * saved instance state. Most targets start an activity directly. Appointment and health
 * information first run an asynchronous task whose callback opens a web page. The personal center
 * falls back to login when the user is not logged in.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.healthInformation.AdviceTextLoader;
import com.talvetor.palmHospital.healthRecord.HealthRecordActivity;
import com.talvetor.palmHospital.healthRecord.HealthRecordNoDataActivity;
import com.talvetor.palmHospital.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.palmHospital.me.PersonalCenterActivity2;
import com.talvetor.palmHospital.message.MessageManagerActivity;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;

import java.util.ArrayList;
import java.util.List;

public class HomeButtonsFragment extends RoboSherlockFragment implements
        AdapterView.OnItemClickListener {
    private GridView grid;
    /**
     * Package-private so AppointmentCallback can read the authentication it appends as the token.
     */
    @Inject
    HttpRequester client;
    @Inject
    ServerApi mStub;
    /**
     * These are parallel lists indexed by grid position: textIds.get(i) labels the item whose icon
     * is imageIds.get(i). A 0 in both marks a padding slot added by HomeFragment.
     */
    ArrayList<Integer> textIds;
    ArrayList<Integer> imageIds;

    /**
     * Copies both lists into new ArrayLists, so the subList views HomeFragment passes in, and any
     * padding it later adds to its remaining ids, leave this page unchanged. ArrayList is also the
     * type putIntegerArrayList needs.
     */
    public static HomeButtonsFragment newInstance(List<Integer> textIds,
                                                  List<Integer> imgIds) {
        HomeButtonsFragment fragment = new HomeButtonsFragment();
        ArrayList<Integer> textIdList = new ArrayList<Integer>();
        ArrayList<Integer> imageIdList = new ArrayList<Integer>();
        textIdList.addAll(textIds);
        imageIdList.addAll(imgIds);
        fragment.textIds = textIdList;
        fragment.imageIds = imageIdList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_common_btns, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        this.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.grid.setOnTouchListener(new GridTouchListener(this));
        // Restored lists replace the ones from newInstance, because fields set directly on the
        // instance are lost when the system recreates the fragment. The keys must match those in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.textIds = savedInstanceState.getIntegerArrayList("KEY_TEXT_LIST");
            this.imageIds = savedInstanceState.getIntegerArrayList("KEY_IMG_LIST");
        }
        this.grid.setAdapter(new HomeButtonAdapter(getActivity(),
                this.textIds, this.imageIds));
        this.grid.setOnItemClickListener(this);
    }

    private void findViews() {
        this.grid = ((GridView) getView().findViewById(R.id.btn_grid));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("KEY_TEXT_LIST", this.textIds);
        outState.putIntegerArrayList("KEY_IMG_LIST", this.imageIds);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // Dispatch compares the label's string resource id. A padding slot holds 0, which matches
        // no branch because resource ids are never 0, so tapping it does nothing.
        Integer textId = this.textIds.get(position);
        if (textId == R.string.jiangkangka)
            openHealthCard();
        else if (textId == R.string.yuyueguahao)
            openAppointment();
        else if (textId == R.string.message)
            openMessages();
        else if (textId == R.string.gerenzhongxin) {
            if (this.mStub.isLoggedIn())
                openPersonalCenter();
            else
                openLogin();
        } else if (textId == R.string.zhinengdaozhen)
            openOrganChoose();
        else if (textId == R.string.jiankangdangan) {
            openHealthRecord();
        } else if (textId == R.string.jiankangzixun) {
            openHealthInfo(getString(textId));
        } else if (textId == R.string.zhenjianzhifu) {
            openPayment();
        }
    }

    private void openHealthRecord() {
        startActivity(new Intent(getActivity(), HealthRecordActivity.class));
    }


    private void openMessages() {
        startActivity(new Intent(getActivity(), MessageManagerActivity.class));
    }

    private void openHealthCard() {
        startActivity(new Intent(getActivity(), HealthCardManagerActivity.class));
    }

    private void openPersonalCenter() {
        startActivity(new Intent(getActivity(),
                PersonalCenterActivity2.class));
    }

    /**
     * Payment opens HealthRecordNoDataActivity with a fixed title.
     */
    private void openPayment() {
        startActivity(HealthRecordNoDataActivity.createIntent(getActivity(), "诊间支付"));
    }

    private void openOrganChoose() {
        startActivity(new Intent(getActivity(), OrganChooseActivity.class));
    }

    /**
     * GetRecordTask runs with 1, and AppointmentCallback adds the token to the URL it returns and
     * opens it in WebActivity.
     */
    private void openAppointment() {
        new GetRecordTask(getActivity(), 1,
                new AppointmentCallback(this)).execute();
    }

    /**
     * AdviceTextLoader runs with 0, and HealthInfoCallback opens the URL it returns in
     * WebActivity.
     */
    private void openHealthInfo(String type) {
        new AdviceTextLoader(getActivity(), 0,
                new HealthInfoCallback(this)).execute();
    }

    private void openLogin() {
        startActivity(LoginActivity.createIntent(getActivity()));
    }

}
