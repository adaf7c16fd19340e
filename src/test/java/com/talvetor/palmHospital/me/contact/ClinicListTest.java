/*
 * Checks the clinic-card list reached from a patient's detail screen. It loads two cards and
 * reloads them through the action-bar button. After a card is added straight into the server's
 * data and the loader runs again, only the new card's row shows the new-card marker.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.standin.HospitalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClinicListTest {
    @Rule
    public final TestRule server = server();

    @Before
    public void setUp() throws Exception {
        login(MOBILE);
    }

    @Test
    public void listsSynchronisesAndMarksNewCards() {
        UpdateContactActivity contact = start(UpdateContactActivity.class,
                UpdateContactActivity.createIntent(RuntimeEnvironment.getApplication(), "1"));
        // The detail screen loads its contact asynchronously, so the clinic row is clicked only
        // after contact is set.
        waitFor(() -> contact.contact != null);
        click(contact, R.id.clinic_layout);
        ClinicListActivity activity = start(ClinicListActivity.class, next(contact, ClinicListActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.clinic_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Keeping the adapter object lets the wait detect a reload: the unchanged count of two
        // only passes once a different adapter instance is installed.
        Object loaded = list.getAdapter();
        click(activity, R.id.actionbar_next_step);
        waitFor(() -> list.getAdapter() != loaded && list.getAdapter().getCount() == 2);

        JsonObject card = new JsonObject();
        card.addProperty("id", 3);
        card.addProperty("hospitalId", "320100");
        card.addProperty("patientId", 1);
        card.addProperty("cardNo", "JZ20260002");
        card.addProperty("cardType", 1);
        // The card is appended to the first account's live card list on the server, so the next
        // load returns three cards without any app request creating it.
        JsonArray cards = HospitalServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("cards");
        cards.add(card);
        activity.cardLoader.load();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.card_new).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.card_new).getVisibility());
    }
}
