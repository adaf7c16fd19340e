/*
 * Supplies contacts to BaseListLoader by asking the fragment's mStub for the patient list and
 * returning its contact infos; loadData only delegates to fetchContacts.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;

import com.talvetor.common.baseclass.BaseListLoader;
import com.talvetor.server.entity.PatientListEntity.ContactInfo;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class ContactsLoader extends BaseListLoader {
	final CappedContactListFragment fragment;

	ContactsLoader(CappedContactListFragment fragment, Context context, List list) {
		super(context, list);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return fetchContacts();
	}

	/**
	 * Request or parsing failures propagate to the caller as OperationFailedException or
	 * JSONException.
	 */
	public List<ContactInfo> fetchContacts() throws OperationFailedException,
			JSONException {
		return fragment.mStub.getPatientList().getContactInfos();
	}

}
