/*
 * Each item tap first runs the parent's handling, then, if a listener is set, hands it the full
 * items list and the tapped index. The fragment turns on its options menu and otherwise defers to
 * CappedContactListFragment for view creation and load results.
 */
package com.talvetor.palmHospital.me.contact;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.talvetor.server.entity.PatientListEntity.ContactInfo;

import java.util.List;

/**
 * Adds an optional selection callback to CappedContactListFragment; with no listener set, a tap gets
 * only the parent's handling.
 */
public class SelectableContactListFragment extends CappedContactListFragment{
	private ContactSelectedListener<ContactInfo> listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declares that this fragment contributes options-menu items.
		setHasOptionsMenu(true);
	}	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	

	
	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView, v, position, id);
		ContactInfo li = items.get(position);
		if (listener != null) {
			listener.onContactSelected(items, position);
		}
			
	}
	
	public void setContactSelectedListener(ContactSelectedListener<ContactInfo> listener) {
		this.listener = listener;
	}
	
	@Override
	public void onLoadFinished(Loader<List<ContactInfo>> loader,
			List<ContactInfo> data) {
		super.onLoadFinished(loader, data);
		
	}
}
