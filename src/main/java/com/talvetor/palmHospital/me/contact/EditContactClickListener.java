/*
 * Opens UpdateContactActivity for the tapped contact, passing the contact name as the "patientId"
 * extra. It uses request code 100, which the activity's result handling must match.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Intent;
import android.view.View;

import com.talvetor.server.entity.PatientListEntity.ContactInfo;

class EditContactClickListener implements View.OnClickListener{
	final ContactsAdapter adapter;
	final ContactInfo contact;

	EditContactClickListener(ContactsAdapter adapter, ContactInfo contact)
	{
		this.adapter=adapter;
		this.contact=contact;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity,
				UpdateContactActivity.class);
		intent.putExtra("patientId", contact.getContactName());
		adapter.activity.startActivityForResult(intent, 100);
	}

}
