/*
 * Checks the login screen's refusals and its double back press. An empty mobile and a wrong
 * password each give a toast and log nobody in. A first back press only warns, while a second
 * finishes the activity and tries to end the process.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.talvetor.palm.jiangsuplat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestRule server = server();

    @Test
    public void refusesAnEmptyMobileAndAWrongPassword() {
        LoginActivity activity = start(LoginActivity.class);
        // With nothing typed, the mobile check answers first.
        click(activity, R.id.login_login_btn);
        waitForToast("请输入手机号");
        type(activity, R.id.login_account_input, MOBILE);
        // A well-formed but wrong password goes to the server, which refuses it.
        type(activity, R.id.login_pwd_input, "wrong1");
        click(activity, R.id.login_login_btn);
        waitForToast("用户名或密码错误");
        assertTrue(!api().isLoggedIn());
    }

    @Test
    public void twoBackPressesCloseTheApp() {
        LoginActivity activity = start(LoginActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitForToast("再按一次退出程序");
        assertTrue(!activity.isFinishing());
        // The second press ends the process; the test's JVM refuses that and keeps going.
        SecurityManager keep = System.getSecurityManager();
        // Lets every permission through but turns System.exit into a SecurityException, so the
        // exit attempt surfaces as an exception instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second press never tried to exit.
            fail();
        } catch (SecurityException expected) {
        } finally {
            // Restores the earlier manager even when the assertion fails, since later tests share
            // the JVM.
            System.setSecurityManager(keep);
        }
        // The activity was finished before the exit was attempted.
        assertTrue(activity.isFinishing());
    }
}
