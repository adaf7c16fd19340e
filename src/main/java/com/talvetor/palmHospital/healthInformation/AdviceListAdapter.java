/*
 * Binds each AdviceEntity in the list to a row that shows its title and content. A new row is
 * inflated only when the list view offers no row to reuse. Its two text views are looked up once
 * and kept in an AdviceItemViewHolder stored as the row's tag, and later reuses take the holder
 * back from that tag.
 */
package com.talvetor.palmHospital.healthInformation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.AdviceEntity;

import java.util.List;

public class AdviceListAdapter extends BaseListAdapter<AdviceEntity> {
    public AdviceListAdapter(Activity activity, List<AdviceEntity> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        AdviceItemViewHolder holder;
        AdviceEntity entity = this.items.get(position);

        if (convertView == null) {
            holder = new AdviceItemViewHolder(this);
            convertView = inflater.inflate(R.layout.health_advice_list_item,
                    null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.advice_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.advice_content);
            // The else branch reads this tag back, so every row this adapter returns must carry a
            // holder.
            convertView.setTag(holder);
        } else {
            holder = (AdviceItemViewHolder) convertView.getTag();
        }

        holder.titleView.setText(entity.title);
        // The list shows the content the list page holds; the detail screen loads the full text.
        holder.contentView.setText(entity.content);
        return convertView;
    }

}
