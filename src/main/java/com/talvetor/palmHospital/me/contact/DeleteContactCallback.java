package com.talvetor.palmHospital.me.contact;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.util.ToastUtils;

/**
 * Completes a contact deletion. Success removes the row at the long-pressed position, reloads the
 * contacts fragment of the owning ContactsManageActivity and redraws the list; failure toasts the
 * error message.
 */
class DeleteContactCallback implements ResultCallback<Boolean> {
	final ContactDeleteConfirmListener confirmListener;
	DeleteContactCallback(ContactDeleteConfirmListener confirmListener)
	{
		this.confirmListener=confirmListener;
	}

	@Override
	public void onSuccess(Boolean result) {
		confirmListener.parentListener.adapter.items.remove(confirmListener.parentListener.position);
		((ContactsManageActivity) confirmListener.parentListener.adapter.activity).getContactsFragment().reload();
		confirmListener.parentListener.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Exception e) {
		// The empty-string prefix turns a null message into the text "null".
		ToastUtils.showToast(confirmListener.parentListener.adapter.activity, "" + e.getMessage());
	}
}
