/*
 * Binds each bank card item to a row built from the health_card_bank_item layout, with bank name
 * and card number in its two text views. The list and the inflater are held by BaseListAdapter.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.DeptItem;

import java.util.ArrayList;

/**
 * Bank cards bound to the health card: bank name (itemCode) and card number (itemDesc) a row.
 */
class HealthCardListAdapter extends BaseListAdapter<DeptItem> {

    HealthCardListAdapter(HealthCardManagerActivity activity, ArrayList<DeptItem> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows scrolled off screen come back as convertView and are refilled. A new row is
        // inflated only when none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.health_card_bank_item, parent, false);
        }
        // The position indexes the base adapter's item list directly, so it must be below that
        // list's size.
        DeptItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.bank_name)).setText(item.getItemCode());
        ((TextView) convertView.findViewById(R.id.bank_card_no)).setText(item.getItemDesc());
        return convertView;
    }
}
