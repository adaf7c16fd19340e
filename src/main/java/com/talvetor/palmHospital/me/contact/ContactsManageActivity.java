/*
 * Adds a SelectableContactListFragment to the content frame in onCreate and routes the action bar
 * clicks. Back finishes, and the right button asks the fragment to add a contact.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;

/**
 * Hosts the patient list; the action bar's right button adds a patient.
 */
public class ContactsManageActivity extends BaseSessionGuardActivity implements View.OnClickListener {
	private SelectableContactListFragment fragment;

	public static Intent createIntent(Context context) {
		return new Intent(context, ContactsManageActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarUtils.setup(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "就诊人管理",
				"添加", null);
		fragment = new SelectableContactListFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	/**
	 * The fragment is returned as CappedContactListFragment, so callers see only the capped list's
	 * members.
	 */
	public CappedContactListFragment getContactsFragment() {
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		} else if (v.getId() == R.id.actionbar_next_step) {
			// addContact opens the add screen only while fewer than six contacts are loaded;
			// otherwise it shows a toast.
			fragment.addContact();
		}
	}

	/**
	 * The rows start the patient screen from this activity (request 100 or 11), so its changes
	 * reload the list here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 100 || requestCode == 11) && resultCode == RESULT_OK) {
			fragment.reload();
		}
	}
}
