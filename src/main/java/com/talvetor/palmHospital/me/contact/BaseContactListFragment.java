package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.PatientListEntity.ContactInfo;

import java.util.List;

/**
 * The contact list under the name that keeps its loaded rows as contacts.
 */
public abstract class BaseContactListFragment extends CappedContactListFragment {
    protected List<ContactInfo> contacts = items;
}
