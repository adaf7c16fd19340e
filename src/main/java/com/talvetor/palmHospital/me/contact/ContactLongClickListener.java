/*
 * Shows a sure/cancel dialog when a contact row is long-pressed, and wires its buttons to the
 * confirm and cancel listeners. Those listeners reach back here for the adapter, the contact and
 * the row position.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.view.View;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.PatientListEntity.ContactInfo;

class ContactLongClickListener implements View.OnLongClickListener {
	final ContactsAdapter adapter;
	final ContactInfo contact;
	/**
	 * Row index captured when the row was bound; DeleteContactCallback removes this index from the
	 * adapter's items.
	 */
	final int position;
	ContactLongClickListener(ContactsAdapter adapter, ContactInfo contact, int pos)
	{
		this.adapter=adapter;
		this.contact=contact;
		position=pos;
	}

	@Override
	public boolean onLongClick(View view) {
		String title = view.getContext().getResources().getString(R.string.person_center_alert_title_detele_contact);
		String btnSure = view.getContext().getResources().getString(R.string.person_center_alert_btn_sure);
		String btnCancle = view.getContext().getResources().getString(R.string.person_center_alert_btn_cancle);
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(title);
		builder.setPositiveButton(btnSure, new ContactDeleteConfirmListener(this));
		builder.setNegativeButton(btnCancle, new ContactDeleteCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		// Returning true consumes the long press, so the row's click listener does not also fire.
		return true;
	}
}
