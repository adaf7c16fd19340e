package com.talvetor.palmHospital.home;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.palmHospital.healthRecord.HealthRecordActivity;
import com.talvetor.palmHospital.message.MessageManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void setUp() throws Exception {
        HospitalStandIn.start(true);
    }

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    @Test
    public void homeShowsTheCardAndItsGridOpensTheScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView number = (TextView) home.findViewById(R.id.health_card_user_number);
        waitFor(() -> number.getText().length() > 0);
        assertEquals("3201000000000001", number.getText().toString());
        assertEquals("张三", ((TextView) home.findViewById(R.id.health_card_user_name)).getText().toString());

        GridView grid = (GridView) home.findViewById(R.id.btn_grid);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        assertEquals(HealthRecordActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        assertEquals(MessageManagerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertTrue(web.getStringExtra("WebActivity.web_url").startsWith(
                "http://127.0.0.1:18080/h5/appointment.html?from=app&token="));

        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
