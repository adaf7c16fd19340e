package com.talvetor.palmHospital.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.SubHospitalEntity;

import java.util.List;

class HospitalListAdapter extends
        BaseListAdapter<SubHospitalEntity> {
    String selectedCode;
    final HomeActivity homeActivity;

    public HospitalListAdapter(HomeActivity paramHomeActivity, Activity paramActivity,
                               List paramList,
                               String paramString) {
        super(paramActivity, paramList);
        this.homeActivity = paramHomeActivity;
        this.selectedCode = paramString;
    }


    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        if (paramView == null) {
            holder = new ViewHolder(this);
            paramView = inflater.inflate(
                    R.layout.hospital_list_item, null);
            holder.nameText = ((TextView) paramView
                    .findViewById(R.id.text1));
            holder.markImage = ((ImageView) paramView
                    .findViewById(R.id.hospital_mark));
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        if ((list.get(paramInt)).getCode() != null && !"".equals(list.get((paramInt))
                .getCode())) {
            holder.nameText.setTextColor(Color.BLACK);
            holder.nameText.setText((list.get(paramInt)).getName());
        } else {
            holder.nameText.setTextColor(Color.GRAY);
            (holder).nameText
                    .setText((list.get(paramInt))
                            .getName() + "(正在建设中)");
        }
        if ((this.selectedCode != null)
                && (this.selectedCode.equals(list.get(paramInt).getCode())))
            holder.markImage.setVisibility(0);
        else
            holder.markImage.setVisibility(8);
        return paramView;
    }

}
