/*
 * Turns a list of JiuZhenKaEntity cards into list rows, one per position, showing the card number
 * and either a last-used label or a new badge. When cardType is 2, each row also gets the
 * alternate background, icon and name.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;

public class ClinicCardAdapter extends BaseAdapter {

	/**
	 * getCount, getItem and getView all read this list directly, so it must be non-null before the
	 * list asks for a count.
	 */
	private ArrayList<JiuZhenKaEntity> entities;
	private Context context;
	private int cardType;

	public ClinicCardAdapter(Context context,
			ArrayList<JiuZhenKaEntity> entities, int cardType) {
		this.context = context;
		this.entities = entities;
		this.cardType = cardType;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JiuZhenKaEntity entity = entities.get(position);
		// A new row is inflated on every call, so the badges below start from the layout's own
		// visibility and only need switching on.
		View view = LayoutInflater.from(context).inflate(
				R.layout.clinic_list_adapter_item, null);
		TextView cardNum = (TextView) view.findViewById(R.id.card_num);
		TextView textLastUse = (TextView) view
				.findViewById(R.id.card_lastuse);
		ImageView imgNews=(ImageView)view.findViewById(R.id.card_new);
		// card type 2 uses the health card look
		if (cardType == 2) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.item_layout);
			ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
			TextView cardName = (TextView) view.findViewById(R.id.card_name);
			layout.setBackgroundResource(R.drawable.clinic_health_bg);
			icon.setBackgroundResource(R.drawable.icon_clinic_health);
			cardName.setText(R.string.clinic_card_item_health);
		}
		cardNum.setText(entity.getCardNumber());
		// Last-used takes priority over new: a card with both flags shows only the last-used
		// label.
		if (entity.isLastUsed()) {
			textLastUse.setVisibility(View.VISIBLE);
		}
		else if (entity.isNew()) {
			imgNews.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
