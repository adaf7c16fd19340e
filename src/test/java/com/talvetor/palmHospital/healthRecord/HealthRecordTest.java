package com.talvetor.palmHospital.healthRecord;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.server.standin.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {
    @Before
    public void setUp() throws Exception {
        HospitalStandIn.start(true);
    }

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    /**
     * Reads a TextView's text by id. It throws ClassCastException if the id names another kind of
     * view and NullPointerException if the activity has no such view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entranceShowsTheProfileAndOpensTheRecordLists() throws Exception {
        HealthRecordActivity activity = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        // Birth date and card number are waited on together because either may arrive after the
        // other; the name, sex and age are read only after this wait.
        waitFor(() -> text(activity, R.id.chushengriqi_number).length() > 0
                && text(activity, R.id.jiankangkahao_number).length() > 0);
        assertEquals("张三", text(activity, R.id.health_record_name));
        assertEquals("男", text(activity, R.id.health_record_sex));
        assertEquals("36岁", text(activity, R.id.health_record_age));
        assertEquals("1990年01月01日", text(activity, R.id.chushengriqi_number));
        assertEquals("3201000000000001", text(activity, R.id.jiankangkahao_number));
        activity.findViewById(R.id.my_jianyanjilu_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the second click's assertion
        // sees only the screen that click started.
        assertEquals(JianYanRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.my_jianchajilu_layout).performClick();
        assertEquals(JianChaRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labRecordListLeadsToItsResults() throws Exception {
        JianYanRecordActivity list = Robolectric.buildActivity(JianYanRecordActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.health_record_listview);
        // A null adapter means the list has not been filled yet.
        waitFor(() -> listView.getAdapter() != null);
        assertEquals("示例市人民医院", text(list, R.id.health_record_hospital));
        TextView title = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.jianchajilu_item_title);
        assertEquals("血常规", title.getText().toString());
        // The click hands the row's position on as the "position" extra, here 0, and the result
        // screen is later built from that intent.
        listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(0, detail.getIntExtra("position", -1));

        JianYanRecordItemActivity item = Robolectric.buildActivity(JianYanRecordItemActivity.class, detail).setup().get();
        ListView results = (ListView) item.findViewById(R.id.health_record_next_listview);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("2026-11-02", text(item, R.id.jilu_next_jianchariqi));
        // Row 1 is the second of the two results.
        TextView result = (TextView) results.getAdapter().getView(1, null, results).findViewById(R.id.jianyan_result);
        assertEquals("142", result.getText().toString());
    }

    @Test
    public void aUserWithoutLabRecordsSeesAnEmptyList() throws Exception {
        // Replacing the first account's test records with an empty array makes the server answer
        // with no lab records.
        HospitalServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("records")
                .getAsJsonObject("test").add("records", new JsonArray());
        JianYanRecordActivity list = Robolectric.buildActivity(JianYanRecordActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.health_record_listview);
        waitFor(() -> listView.getAdapter() != null);
        // An adapter being present does not prove all work has ended. The test sleeps half a
        // second and then runs the main looper's pending tasks, so a toast posted late would fail
        // the null check below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listView.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void examRecordListLeadsToItsReport() throws Exception {
        JianChaRecordActivity list = Robolectric.buildActivity(JianChaRecordActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.health_record_listview);
        waitFor(() -> listView.getAdapter() != null);
        TextView title = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.jianchajilu_item_title);
        assertEquals("胸部CT", title.getText().toString());
        listView.performItemClick(null, 0, 0);

        JianChaRecordItemActivity item = Robolectric.buildActivity(JianChaRecordItemActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The report's conclusion arrives after setup, so the test waits for it before reading it
        // and the other two fields.
        waitFor(() -> text(item, R.id.baogaojielun).length() > 0);
        assertEquals("双肺未见明显异常。", text(item, R.id.baogaojielun));
        assertEquals("胸部CT平扫", text(item, R.id.baogaoyisheng));
        assertEquals("2026-10-20", text(item, R.id.jilu_next_jianchariqi));
    }
}
