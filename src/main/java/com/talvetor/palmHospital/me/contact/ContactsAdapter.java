/*
 * Binds ContactInfo items to recycled contact rows and keeps each row's views in a
 * ContactViewHolder stored as the view tag. Each bind sets the default-contact marker, the
 * health-card label and button, the sex and the text fields. It also attaches fresh click,
 * long-click and health-card listeners tied to the current item and position.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.PatientListEntity.ContactInfo;

import java.util.List;

public class ContactsAdapter extends BaseListAdapter<ContactInfo> {
	/**
	 * The row listeners use this to start activities, show dialogs and toasts;
	 * DeleteContactCallback casts it to ContactsManageActivity.
	 */
	Activity activity;

	public ContactsAdapter(Activity activity, List<ContactInfo> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ContactInfo info = items.get(pos);
		final ContactViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// taken from the tag.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = inflater.inflate(R.layout.personal_contacts_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.relationText = (TextView) convertView
					.findViewById(R.id.contact_item_relation);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.contact_item_phone);
			holder.idText = (TextView) convertView
					.findViewById(R.id.contact_item_id);
			holder.clinicText = (TextView) convertView
					.findViewById(R.id.contact_item_clinic);
			holder.verifyFlagText = (TextView) convertView
					.findViewById(R.id.textVerifyFlag);
			holder.sexText = (TextView) convertView.findViewById(R.id.sex);
			holder.ageText = (TextView) convertView.findViewById(R.id.age);
			holder.defaultContactText = (TextView) convertView.findViewById(R.id.def_contact);
			holder.healthCardStateText = (TextView) convertView.findViewById(R.id.hasOpened_health_card);
			holder.healthCardButton = (Button) convertView.findViewById(R.id.btn_check_health_card);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still show the marker left by
		// its previous item.
		if (info.getRelationType() == 1) {
			holder.defaultContactText.setVisibility(View.VISIBLE);
		} else {
			holder.defaultContactText.setVisibility(View.GONE);
		}
		// "0" means the health card has not been opened yet
		if(info.getWorkUnit().equals("0"))
		{
			holder.healthCardStateText.setText("未开通");
			holder.healthCardButton.setText("开卡");
			holder.healthCardButton.setBackgroundResource(R.drawable.btn_open_health_card);
		}else{
			holder.healthCardStateText.setText("已开通");
			holder.healthCardButton.setText("查看");
			holder.healthCardButton.setBackgroundResource(R.drawable.btn_check_health_card);
		}
		holder.healthCardButton.setTextColor(Color.WHITE);
		// Listeners are recreated on every bind so that a recycled row acts on its current item,
		// not the one it first showed.
		holder.healthCardButton.setOnClickListener(new HealthCardClickListener(this,info));


		holder.nameText.setText(info.getContactId());
		// A card number of exactly "1" shows 男; any other value shows 女.
		if (info.getCardNo().equals("1")) {
			holder.sexText.setText("男");
		} else {
			holder.sexText.setText("女");
		}
		holder.ageText.setText(info.getMobile());
		holder.idText.setText(info.getPostCode());
		holder.phoneText.setText(info.getOccupation());

		convertView.setOnLongClickListener(new ContactLongClickListener(this,
				info, pos));

		convertView.setOnClickListener(new EditContactClickListener(this, info));
		return convertView;
	}
}
