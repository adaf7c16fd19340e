/*
 * Renders each SubHospitalEntity as a row whose text colour and mark image depend on the entry's
 * code. An entry with a null or empty code is shown grey with a fixed suffix, and the row whose
 * code equals selectedCode shows the mark. Rows are recycled through ViewHolder tags.
 */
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
    /**
     * Code of the hospital to mark; null marks no row.
     */
    String selectedCode;
    final HomeActivity homeActivity;

    public HospitalListAdapter(HomeActivity homeActivity, Activity activity,
                               List<SubHospitalEntity> hospitals,
                               String selectedCode) {
        super(activity, hospitals);
        this.homeActivity = homeActivity;
        this.selectedCode = selectedCode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and keeps its views in a ViewHolder tag, while a recycled
        // row reuses that holder. Because of this, the branches below must set colour, text and
        // mark visibility every time, or a recycled row would keep the previous item's state.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.hospital_list_item, null);
            holder.nameText = ((TextView) convertView
                    .findViewById(R.id.text1));
            holder.markImage = ((ImageView) convertView
                    .findViewById(R.id.hospital_mark));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).getCode() != null && !"".equals(list.get(position)
                .getCode())) {
            holder.nameText.setTextColor(Color.BLACK);
            holder.nameText.setText(list.get(position).getName());
        } else {
            holder.nameText.setTextColor(Color.GRAY);
            holder.nameText
                    .setText(list.get(position)
                            .getName() + "(正在建设中)");
        }
        // An entry with a null code never matches, since equals is called on selectedCode.
        if ((this.selectedCode != null)
                && (this.selectedCode.equals(list.get(position).getCode())))
            holder.markImage.setVisibility(View.VISIBLE);
        else
            holder.markImage.setVisibility(View.GONE);
        return convertView;
    }

}
