package com.talvetor.palmHospital.HealthCardManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.DeptItem;

import java.util.ArrayList;

/**
 * Bank cards bound to the health card: bank name (itemCode) and card number (itemDesc) a row.
 */
class HealthCardListAdapter extends BaseAdapter {
    final HealthCardManagerActivity activity;
    private final ArrayList<DeptItem> items;

    HealthCardListAdapter(HealthCardManagerActivity activity, ArrayList<DeptItem> items) {
        this.activity = activity;
        this.items = items != null ? items : new ArrayList<DeptItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.health_card_bank_item, parent, false);
        }
        DeptItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.bank_name)).setText(item.getItemCode());
        ((TextView) convertView.findViewById(R.id.bank_card_no)).setText(item.getItemDesc());
        return convertView;
    }
}
