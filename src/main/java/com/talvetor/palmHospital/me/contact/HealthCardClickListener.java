/*
 * Handles a contact's health-card button. A work unit of "0" starts GetRecordTask with type 2 and
 * an OpenCardCallback; any other value opens HealthCardManagerActivity with type 2 and the contact
 * name as "patientId". This matches the test ContactsAdapter uses for the button text.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Intent;
import android.view.View;

import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.task.GetRecordTask;
import com.talvetor.server.entity.PatientListEntity.ContactInfo;

class HealthCardClickListener implements View.OnClickListener{
	final ContactsAdapter adapter;
	final ContactInfo contact;
	HealthCardClickListener(ContactsAdapter adapter, ContactInfo contact)
	{
		this.adapter=adapter;
		this.contact=contact;
	}

	@Override
	public void onClick(View view) {
		if (contact.getWorkUnit().equals("0")) {
			new GetRecordTask(adapter.activity, 2, new OpenCardCallback(this)).execute();
		} else {
			Intent intent = HealthCardManagerActivity.createIntent(adapter.activity, 2);
            intent.putExtra("patientId",contact.getContactName());
			adapter.activity.startActivity(intent);
		}
	}
}
