package com.talvetor.palmHospital.home;

import android.content.Intent;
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
    @Inject
    HttpRequester client;
    @Inject
    ServerApi mStub;
    ArrayList<Integer> textIds;
    ArrayList<Integer> imageIds;

    public static HomeButtonsFragment newInstance(List<Integer> textIds,
                                                  List<Integer> imgIds) {
        HomeButtonsFragment localHomeButtonsFragment = new HomeButtonsFragment();
        ArrayList<Integer> ids1 = new ArrayList<Integer>();
        ArrayList<Integer> ids2 = new ArrayList<Integer>();
        ids1.addAll(textIds);
        ids2.addAll(imgIds);
        localHomeButtonsFragment.textIds = ids1;
        localHomeButtonsFragment.imageIds = ids2;
        return localHomeButtonsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.home_common_btns, null);
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        findViews();
        this.grid.setSelector(new ColorDrawable(0));
        this.grid.setOnTouchListener(new GridTouchListener(this));
        if (paramBundle != null) {
            this.textIds = paramBundle.getIntegerArrayList("KEY_TEXT_LIST");
            this.imageIds = paramBundle.getIntegerArrayList("KEY_IMG_LIST");
        }
        this.grid.setAdapter(new HomeButtonAdapter(getActivity(),
                this.textIds, this.imageIds));
        this.grid.setOnItemClickListener(this);
    }

    private void findViews() {
        this.grid = ((GridView) getView().findViewById(R.id.btn_grid));
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        paramBundle.putIntegerArrayList("KEY_TEXT_LIST", this.textIds);
        paramBundle.putIntegerArrayList("KEY_IMG_LIST", this.imageIds);
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView,
                            View paramView, int paramInt, long paramLong) {
        Integer textId = this.textIds.get(paramInt);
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

    private void openPayment() {
        startActivity(HealthRecordNoDataActivity.createIntent(getActivity(), "诊间支付"));
    }

    private void openOrganChoose() {
        startActivity(new Intent(getActivity(), OrganChooseActivity.class));
    }

    private void openAppointment() {
        new GetRecordTask(getActivity(), 1,
                new AppointmentCallback(this)).execute();
    }

    private void openHealthInfo(String type) {
        new AdviceTextLoader(getActivity(), 0,
                new HealthInfoCallback(this)).execute();
    }

    private void openLogin() {
        startActivity(LoginActivity.createIntent(getActivity()));
    }

}
