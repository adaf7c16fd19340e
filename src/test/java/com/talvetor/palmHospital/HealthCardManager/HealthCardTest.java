/*
 * Drives the health-card screens against the hospital server started by the rule. The tests cover
 * viewing a patient's card and bank cards, opening a card with a bank card on an NFC phone, the
 * ID-card-and-face path, and the web page for opening a card. nfcPhone resets the plugin's
 * singletons and prepares an NFC-capable device with its own plugin server. nfcLogin builds on it
 * to reach the open-card choice. Each screen is started from the Intent the previous one fired,
 * and next checks which screen that is.
 */
package com.talvetor.palmHospital.HealthCardManager;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.nfc.NfcAdapter;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensetime.idcard.IDCardActivity;
import com.sensetime.stlivenesslibrary.ui.LivenessActivity;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;
import com.talvetor.server.standin.HospitalServer;
import com.unionpay.healthplugin.UPHealthPlugin;
import com.unionpay.healthplugin.server.HealthPluginStandInServer;
import com.unionpay.healthplugin.service.CardApduProcessor;
import com.unionpay.healthplugin.service.HealthPluginClient;
import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.UrlConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class HealthCardTest {
    /**
     * Gives each test a fresh hospital server loaded with its seed data.
     */
    @Rule
    public final TestRule server = server();
    /**
     * Set only by nfcPhone, so tearDown stops it only in tests that created one.
     */
    HealthPluginStandInServer pluginServer;

    @After
    public void tearDown() {
        if (pluginServer != null) {
            pluginServer.stop();
        }
    }

    /** A phone with NFC card emulation, and the health-card plugin's server. */
    void nfcPhone() throws Exception {
        // Clears each plugin class's static instance field so the singletons are built anew in
        // each test, against its own application and server URL.
        for (Class<?> c : new Class<?>[] { UPHealthPlugin.class, HealthPluginClient.class, CardApduProcessor.class, DeviceInfoStore.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Makes the package manager report NFC host card emulation as a system feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // Sets a signature entry on the app's own package info, as read through the package
        // manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("3082") };
        pluginServer = new HealthPluginStandInServer();
        // Port 0 lets the plugin server take a free port, which start returns and which is put
        // into the plugin's base URL.
        UrlConfig.BASE_URL = "http://127.0.0.1:" + pluginServer.start(0) + "/healthplugin/";
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // The host registers no NFC service, so the adapter is taken the way the framework makes it.
        java.lang.reflect.Method adapter = NfcAdapter.class.getDeclaredMethod("getNfcAdapter", android.content.Context.class);
        PalmHospitalApplication.nfcAdapter = (NfcAdapter) adapter.invoke(null, app);
        // The plugin is built only after the features, signature, URL and adapter above are in
        // place.
        PalmHospitalApplication.healthPlugin = UPHealthPlugin.getInstance(app);
    }

    /** Logs in on the NFC phone; without a card the login goes on to the open-card choice. */
    OpenHealthCardActivity nfcLogin() throws Exception {
        nfcPhone();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account_input, MOBILE);
        type(login, R.id.login_pwd_input, PASSWORD);
        click(login, R.id.login_login_btn);
        // The login screen only fires the Intent, and the choice screen is built from it here.
        return start(OpenHealthCardActivity.class, next(login, OpenHealthCardActivity.class));
    }

    @Test
    public void showsAPatientsCardAndItsBankCards() throws Exception {
        login(MOBILE);
        Intent intent = HealthCardManagerActivity.createIntent(RuntimeEnvironment.getApplication(), 2).putExtra("patientId", "1");
        HealthCardManagerActivity activity = start(HealthCardManagerActivity.class, intent);
        // The number is filled in only after the server's reply, so the test waits for it before
        // reading the other fields.
        waitFor(() -> "3201000000000001".equals(activity.numberView.getText().toString()));
        assertEquals("张三", activity.nameView.getText().toString());
        assertEquals("男", activity.sexView.getText().toString());
        ListView banks = activity.bankCardListView;
        // Builds the first row through the list's adapter and reads its bank card number as the
        // list would show it.
        assertEquals("6222000000000001", ((TextView) banks.getAdapter().getView(0, null, banks).findViewById(R.id.bank_card_no)).getText().toString());
        click(activity, R.id.health_card_add);
        // The add button opens the web page with authType 0 and the patient id appended to its
        // URL.
        assertTrue(next(activity, WebActivity.class).getStringExtra("WebActivity.web_url").endsWith("&authType=0&patientId=1"));
        click(activity, R.id.actionbar_home_btn);
        next(activity, ContactsManageActivity.class);
    }

    @Test
    public void opensTheCardWithABankCard() throws Exception {
        OpenHealthCardActivity choice = nfcLogin();
        click(choice, R.id.bank_card_certification_layout);
        UnionPayOpenHealthCardActivity apply = start(UnionPayOpenHealthCardActivity.class,
                next(choice, UnionPayOpenHealthCardActivity.class));
        assertEquals("张三", apply.nameInput.getText().toString());
        // The ID number is shown masked: the first three and last four characters are kept, with
        // eleven asterisks between.
        assertEquals("320***********1232", apply.idCardInput.getText().toString());
        click(apply, R.id.btn_next_step);
        // With no bank card number entered, the next step stops at a toast.
        waitForToast("请输入银行卡号");
        type(apply, R.id.bank_card_number3, "6222020200112233445");
        click(apply, R.id.btn_next_step);
        // This Intent is reused below with one extra changed.
        Intent shown = next(apply, UnionPayOpenResultActivity.class);
        UnionPayOpenResultActivity result = start(UnionPayOpenResultActivity.class, shown);
        // The result screen shows the full ID number that was masked on the form.
        assertEquals("320102199001011232", ((TextView) result.findViewById(R.id.health_card_user_number)).getText().toString());
        // In an 18-digit number the 17th digit gives the sex, and 3 is odd, so male.
        assertEquals("男", ((TextView) result.findViewById(R.id.health_card_user_sex)).getText().toString());
        // An old 15-digit number gives the sex by its last digit.
        result = start(UnionPayOpenResultActivity.class, shown.putExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_CARDNO", "320102900101123"));
        // The last digit 3 is odd, so the result is again male.
        assertEquals("男", ((TextView) result.findViewById(R.id.health_card_user_sex)).getText().toString());
        // Another user: the choice screen logs out.
        click(choice, R.id.actionbar_next_step);
        next(choice, LoginActivity.class);
        // Leaving through the choice screen also ends the API session.
        assertFalse(api().isLoggedIn());
    }

    @Test
    public void theIdCardAndFacePathEndsInTheLicenceRefusal() throws Exception {
        login(MOBILE);
        IDCardAndFaceActivity activity = start(IDCardAndFaceActivity.class);
        // The screen fires the ID-card scan as soon as it starts.
        Intent scan = next(activity, IDCardActivity.class);
        // The face photos go to the app's private folder.
        click(activity, R.id.btn_life_detecting);
        assertTrue(next(activity, LivenessActivity.class).getStringExtra(LivenessActivity.EXTRA_RESULT_PATH)
                .startsWith(activity.getFilesDir().getAbsolutePath()));
        IDCardActivity scanner = start(IDCardActivity.class, scan);
        // The scanner finishes with whatever result it set, and that result is handed back to the
        // ID screen as the answer to its scan request.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForToast("扫描被取消");
        // A cancelled scan shows a toast and closes the ID screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensTheCardPageWithTheToken() throws Exception {
        login(MOBILE);
        // Adds a real-name page under key 2 of the seed's h5Urls before the screen starts.
        HospitalServer.data().getAsJsonObject("h5Urls").addProperty("2", "https://h5.example.com/realname.html?from=app");
        OpenHealthCardNextActivity activity = start(OpenHealthCardNextActivity.class);
        // The screen sets webView only after its work completes, so the test waits for it.
        waitFor(() -> activity.webView != null);
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        // The page URL sits in the to parameter of a checklogin route on the same host. The token
        // is appended after an encoded ampersand and equals sign so that it stays inside that
        // parameter.
        assertTrue(url, url.startsWith("https://h5.example.com/#/checklogin?to=https://h5.example.com/realname.html?from=app%26token%3D"));
    }
}
