package com.talvetor.palmHospital.me.contact;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one row of the contact list, kept as the row's tag.
 */
class ContactViewHolder {
	final ContactsAdapter adapter;
	TextView nameText, relationText, phoneText, idText, clinicText, verifyFlagText, sexText, ageText,
			defaultContactText, healthCardStateText;
	Button healthCardButton;

	ContactViewHolder(ContactsAdapter adapter) {
		this.adapter = adapter;
	}
}
