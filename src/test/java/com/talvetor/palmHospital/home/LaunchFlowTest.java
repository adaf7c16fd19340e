package com.talvetor.palmHospital.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.server.standin.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    @Before
    public void startServer() throws Exception {
        HospitalStandIn.start(false);
    }

    @After
    public void stopServer() {
        HospitalStandIn.stop();
    }

    /**
     * Opens the screen the welcome screen starts, which callers expect to be login, fills both
     * fields and clicks login. It returns the login activity so the caller can follow the screen
     * that login starts.
     */
    static Activity logIn(String account, String password) throws Exception {
        Activity login = Screens.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.login_account_input)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        return login;
    }

    @Test
    public void startShowsTheWelcomeScreenThenTheLoginScreen() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Screens.texts(welcome).contains("掌上医院"));
        Activity login = Screens.follow(welcome);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Screens.texts(login).contains("登录"));
    }

    @Test
    public void accountWithoutACardGoesToTheRealNamePage() throws Exception {
        assertTrue(Screens.follow(logIn("13900139000", "abc123")) instanceof WebActivity);
    }

    @Test
    public void accountWithAHealthCardLogsInToHomeAndLaterStartsGoStraightThere() throws Exception {
        assertTrue(Screens.follow(logIn("13800138000", "abc123")) instanceof HomeActivity);
        // A second welcome screen going straight home shows that the first step's login outlasts
        // that activity.
        Activity next = Screens.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertTrue(next instanceof HomeActivity);
    }

    @Test
    public void aLoggedInStartOnAnNfcPhoneWithoutCardEmulationStillLeavesTheSplash() throws Exception {
        assertTrue(Screens.follow(logIn("13800138000", "abc123")) instanceof HomeActivity);
        Application app = RuntimeEnvironment.getApplication();
        // The package manager reports NFC and the shadow reports hardware. The hidden
        // NfcAdapter.getNfcAdapter(Context) is then called by reflection to get an adapter, which
        // goes into the application's static nfcAdapter field.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Method adapter = NfcAdapter.class.getDeclaredMethod("getNfcAdapter", Context.class);
        PalmHospitalApplication.nfcAdapter = (NfcAdapter) adapter.invoke(null, app);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Screens.follow(welcome) instanceof HomeActivity);
        // The app still reaches home and reports the failed setup with this toast text.
        assertEquals("银联sdk初始化失败", ShadowToast.getTextOfLatestToast());
    }

    static AlertDialog updateDialog() {
        // The dialog appears only after the version check answers, so this waits until Robolectric
        // has recorded an alert dialog.
        HospitalStandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionMayBeUpdatedLater() throws Exception {
        // With versionCode 2 on the server the welcome screen offers an update; the negative
        // button lets the start go on to login.
        HospitalServer.data().getAsJsonObject("version").addProperty("versionCode", 2);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.follow(welcome) instanceof LoginActivity);
    }

    @Test
    public void aVersionBelowTheLowestLeavesOnlyUpdateOrExit() throws Exception {
        // With lowestVersion at 1.1 the dialog changes: its positive button reads "下载", and its
        // negative button finishes the welcome screen without starting another.
        HospitalServer.data().getAsJsonObject("version").addProperty("lowestVersion", 1.1);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HospitalStandIn.waitFor(welcome::isFinishing);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
