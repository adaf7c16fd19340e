/*
 * Shows a contact's visit cards, either passed in the intent or loaded through ClinicCardLoader
 * when none were passed. The sync button runs LoadJiuZhenKaByIdTask for the same hospital and
 * contact. refreshList shows the list or the reload view, depending on whether entities is null.
 * updatePreferences stores, per contact id, the card numbers from the last update in the
 * "clinic_cards" preferences and compares each new list against them.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.task.LoadJiuZhenKaByIdTask;
import com.talvetor.palmHospital.view.ReloadView;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.JiuZhenKaEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A patient's visit cards; the action bar's right button fetches the hospital's cards again.
 * Cards not seen before are marked new, the card last used is marked as such.
 */
public class ClinicListActivity extends BaseLoginGuardActivity implements View.OnClickListener {
	ContactEntity contact;
	/**
	 * Compared with each card number in updatePreferences to mark the last-used card.
	 */
	String clinicId;
	ArrayList<JiuZhenKaEntity> entities;
	ClinicCardLoader cardLoader;
	private ListView listView;
	private ReloadView reloadView;

	/**
	 * onCreate reads the three extras back under these same keys.
	 */
	public static Intent createIntent(Activity activity, ContactEntity contact, ArrayList<JiuZhenKaEntity> clinicCards,
			String clinicId) {
		Intent intent = new Intent(activity, ClinicListActivity.class);
		intent.putExtra("ClinicListActivity.contact", contact);
		intent.putExtra("ClinicListActivity.cards", clinicCards);
		intent.putExtra("ClinicListActivity.clinicId", clinicId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_list_activity);
		ActionBarUtils.initActionBar(this, getActionBarCompat(), getResources().getDrawable(R.drawable.ic_back),
				"就诊卡", "同步", null);
		contact = (ContactEntity) getIntent().getSerializableExtra("ClinicListActivity.contact");
		clinicId = getIntent().getStringExtra("ClinicListActivity.clinicId");
		// A missing cards extra gives null, which makes onCreate load the cards over the network
		// instead.
		entities = (ArrayList<JiuZhenKaEntity>) getIntent().getSerializableExtra("ClinicListActivity.cards");
		listView = (ListView) findViewById(R.id.clinic_list);
		reloadView = (ReloadView) findViewById(R.id.clinic_reload);
		reloadView.setOnReloadListener(new ClinicListCallback(this));
		cardLoader = new ClinicCardLoader(this);
		if (entities == null) {
			cardLoader.load();
		} else {
			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			finish();
		} else if (v.getId() == R.id.actionbar_next_step) {
			new LoadJiuZhenKaByIdTask(this, cardLoader.getHospitalId(), Long.parseLong(contact.getId()),
					new ClinicListRefreshCallback(this)).execute();
		}
	}

	/**
	 * Marks the cards whose number this patient has not seen before as new and remembers them all.
	 */
	void updatePreferences(List<JiuZhenKaEntity> cards) {
		SharedPreferences prefs = getSharedPreferences("clinic_cards", MODE_PRIVATE);
		// Null when nothing is stored yet for this contact; the seen != null test then marks no
		// card as new on that first pass.
		Set<String> seen = prefs.getStringSet(contact.getId(), null);
		Set<String> now = new HashSet<String>();
		for (JiuZhenKaEntity card : cards) {
			// Example: stored {A, B}, incoming cards A and C. C is marked new, A is not, and the
			// stored set becomes {A, C}.
			card.setNew(seen != null && !seen.contains(card.getCardNumber()));
			card.setLastUsed(card.getCardNumber() != null && card.getCardNumber().equals(clinicId));
			now.add(card.getCardNumber());
		}
		// The stored set is replaced rather than merged, so a card dropped from one list counts as
		// new if it comes back later.
		prefs.edit().putStringSet(contact.getId(), now).commit();
	}

	void refreshList() {
		// A null list shows the reload view, whose reload listener is ClinicListCallback.
		if (entities == null) {
			listView.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);
		} else {
			reloadView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A new adapter is built on every refresh over the current entities list.
			listView.setAdapter(new ClinicCardAdapter(this, entities, 0));
		}
	}
}
