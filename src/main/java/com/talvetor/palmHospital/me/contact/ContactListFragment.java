/*
 * Lists the user's saved contacts through the shared loading and empty-text handling of
 * BaseContactListFragment. It turns on the options menu and opens UpdateContactActivity for a
 * tapped row.
 */
package com.talvetor.palmHospital.me.contact;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.PatientListEntity;

import java.util.List;

public class ContactListFragment extends BaseContactListFragment {
    @Override
    public void onLoadFinished(Loader<List<PatientListEntity.ContactInfo>> loader, List<PatientListEntity.ContactInfo> data) {
        super.onLoadFinished(loader, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options-menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Guards against a position past the end of contacts, for example a tap that arrives while
        // the list is being reloaded.
        if (contacts.size() > position) {
            PatientListEntity.ContactInfo info = contacts.get(position);
            // The entry's contact name goes to createIntent, which stores it under the "patientId"
            // extra. The activity is started with request code 11, so the hosting activity's
            // onActivityResult receives the result.
            getActivity().startActivityForResult(UpdateContactActivity.createIntent(getActivity(), info.getContactName()), 11);
        }
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.person_center_contact_hast_contect);
    }

}
