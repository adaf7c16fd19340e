/*
 * Stores the long-pressed position in the fragment's selectedIndex before showing its delete
 * dialog, so the index is set before the dialog can be answered. Returning true consumes the
 * press.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;
import android.widget.AdapterView;

class DeleteDialogLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	final CappedContactListFragment fragment;

	DeleteDialogLongClickListener(CappedContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.selectedIndex = position;
		fragment.deleteDialog.show();
		return true;
	}

}
