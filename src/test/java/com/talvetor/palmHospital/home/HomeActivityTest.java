package com.talvetor.palmHospital.home;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.RegisterActivity;
import com.talvetor.palmHospital.healthRecord.HealthRecordActivity;
import com.talvetor.palmHospital.healthRecord.HealthRecordNoDataActivity;
import com.talvetor.palmHospital.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.palmHospital.me.PersonalCenterActivity2;
import com.talvetor.palmHospital.message.MessageManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    @Test
    public void homeShowsTheCardAndItsGridOpensTheScreens() throws Exception {
        HospitalStandIn.start(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView number = (TextView) home.findViewById(R.id.health_card_user_number);
        // The card number is filled after setup, so the test waits for it before reading the card
        // fields and the code image.
        waitFor(() -> number.getText().length() > 0);
        assertEquals("3201000000000001", number.getText().toString());
        assertEquals("张三", ((TextView) home.findViewById(R.id.health_card_user_name)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.health_card_code)).getDrawable());

        assertEquals("健康江苏", ((TextView) home.findViewById(R.id.actionbar_title_txt)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btnHome).getVisibility());
        home.findViewById(R.id.btnMe).performClick();
        assertEquals(PersonalCenterActivity2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        GridView grid = (GridView) home.findViewById(R.id.btn_grid);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(HealthCardManagerActivity.class.getName(), open(home, grid, 0).getComponent().getClassName());
        // Cell 1 opens the web screen. Only the URL's prefix is checked, because a token value
        // follows "token=".
        assertTrue(open(home, grid, 1).getStringExtra("WebActivity.web_url").startsWith(
                "http://127.0.0.1:18080/h5/appointment.html?from=app&token="));
        assertEquals(MessageManagerActivity.class.getName(), open(home, grid, 2).getComponent().getClassName());
        assertEquals(PersonalCenterActivity2.class.getName(), open(home, grid, 3).getComponent().getClassName());
        assertEquals(OrganChooseActivity.class.getName(), open(home, grid, 4).getComponent().getClassName());
        assertEquals(HealthRecordActivity.class.getName(), open(home, grid, 5).getComponent().getClassName());
        Intent info = open(home, grid, 6);
        assertEquals("http://127.0.0.1:18080/h5/healthinfo.html?type=0", info.getStringExtra("WebActivity.web_url"));
        // A phone link on the page opens the dialer; the user places the call.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, info).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        // Handing a tel: URL to the page's WebViewClient makes the web screen start an intent,
        // whose action must be ACTION_DIAL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:02583000000");
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        // Cell 7's intent builds the no-data screen so its message can be checked.
        HealthRecordNoDataActivity payment = Robolectric.buildActivity(HealthRecordNoDataActivity.class,
                open(home, grid, 7)).setup().get();
        assertEquals("暂无诊间支付记录", ((TextView) payment.findViewById(R.id.showData)).getText().toString());

        // Each first Back opens its own 2-second window; a second Back within it exits.
        back(home);
        // Waiting for exitPending to turn false lets the window run out, so the next Back opens a
        // new window instead of exiting. The third and fourth presses come back to back, and only
        // the fourth finishes the activity.
        waitFor(() -> !home.exitPending);
        back(home);
        waitFor(() -> !home.exitPending);
        back(home);
        assertTrue(!home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedOutHomeOffersLoginAndRegister() throws Exception {
        HospitalStandIn.start(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_layout).getVisibility());
        home.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        GridView grid = (GridView) home.findViewById(R.id.btn_grid);
        // With no login, cell 3 leads to the login screen; in the logged-in test the same cell
        // opened the personal center.
        assertEquals(LoginActivity.class.getName(), open(home, grid, 3).getComponent().getClassName());
    }

    private static void back(HomeActivity home) {
        // onKeyUp is called directly on the activity with a Back key-up event, so no key-down or
        // dispatch runs first.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Intent open(HomeActivity home, GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        // The start may come after the click returns. The helper waits using peek, which leaves
        // the intent in place, then takes it with get, which removes it, so the next call sees
        // only its own cell's start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }
}
