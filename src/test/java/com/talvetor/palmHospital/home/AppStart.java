package com.talvetor.palmHospital.home;

import android.app.Activity;
import android.widget.EditText;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.server.standin.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command: starts the stand-in hospital server, starts the app from its launcher and
 * prints the texts of each screen it reaches (an update dialog included); on the login screen it
 * logs in with -Daccount and -Dpassword (an account of stubs/hospital-seed.json unless given).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        HospitalServer.start(HospitalServer.DEFAULT_PORT);
        try {
            Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print(screen);
            while (screen instanceof WelcomeActivity || screen instanceof LoginActivity) {
                if (screen instanceof LoginActivity) {
                    ((EditText) screen.findViewById(R.id.login_account_input))
                            .setText(System.getProperty("account", "13800138000"));
                    ((EditText) screen.findViewById(R.id.login_pwd_input))
                            .setText(System.getProperty("password", "abc123"));
                    screen.findViewById(R.id.login_login_btn).performClick();
                }
                Activity next = Screens.follow(screen);
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
                }
                // A welcome screen that stays shows the update dialog that holds it.
                print(next == null && screen instanceof WelcomeActivity ? screen : next);
                screen = next;
            }
        } finally {
            HospitalServer.stop();
        }
    }

    private static void print(Activity screen) {
        if (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : Screens.texts(screen)) {
                System.out.println("   " + text);
            }
        }
    }
}
