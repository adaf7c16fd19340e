/*
 * Positive-button handler of the delete-contact dialog: it closes the dialog and starts
 * DeleteContactTask for the contact's name. The callback holds this listener so it can reach the
 * adapter and the row position.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class ContactDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactLongClickListener parentListener;
	ContactDeleteConfirmListener(ContactLongClickListener parentListener)
	{
		this.parentListener=parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new DeleteContactTask(parentListener.adapter.activity,parentListener.contact.getContactName(),
				new DeleteContactCallback(this)).execute();
	}
}
