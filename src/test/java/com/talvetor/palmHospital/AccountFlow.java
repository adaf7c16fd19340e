package com.talvetor.palmHospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talvetor.common.util.AppKeyProvider;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.AesUtil;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** Drives the account screens as a user would, against the hospital stand-in server. */
public final class AccountFlow {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc123";

    /** The stand-in server around each test: the seed afresh, on a free port that the app is pointed at. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                HospitalStandIn.start(false);
            }

            @Override
            protected void after() {
                HospitalStandIn.stop();
            }
        };
    }

    public static ServerApi api() {
        return RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
    }

    /** Logs the seed account in as the login screen does, and keeps its profile on the app. */
    public static void login(String mobile) throws Exception {
        api().login(mobile, PASSWORD);
        AppKeyProvider.setAppKey(RuntimeEnvironment.getApplication(), AesUtil.generateAesKey("utf-8"));
        ((PalmHospitalApplication) RuntimeEnvironment.getApplication()).setPersonalInfo(api().getPersonalInfo(1, 1));
    }

    public static void waitFor(BooleanSupplier condition) {
        HospitalStandIn.waitFor(condition);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen or of its action bar. */
    public static void click(Activity activity, int id) {
        android.view.View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to start the next one, and checks which. */
    public static Intent next(Activity activity, Class<?> type) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void pressDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
