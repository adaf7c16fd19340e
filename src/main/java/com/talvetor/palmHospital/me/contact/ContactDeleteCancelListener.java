/*
 * Negative-button handler of the delete-contact dialog: it only dismisses the dialog, leaving the
 * contact and the list unchanged.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class ContactDeleteCancelListener implements DialogInterface.OnClickListener {
	final ContactLongClickListener parentListener;
	ContactDeleteCancelListener(ContactLongClickListener parentListener)
	{
		this.parentListener=parentListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
