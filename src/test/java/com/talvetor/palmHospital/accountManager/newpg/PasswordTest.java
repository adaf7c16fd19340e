/*
 * Walks both password paths against a fresh server. A logged-out user resets the password by SMS
 * code across three screens, and a logged-in user changes it on one screen. Each path ends by
 * logging in with the new password.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertTrue;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.standin.HospitalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public final TestRule server = server();

    @Test
    public void loggedOutUserResetsThePassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_mobile_find_pwd);
        FindPwdActivity phone = start(FindPwdActivity.class, next(login, FindPwdActivity.class));
        type(phone, R.id.phone, MOBILE);
        click(phone, R.id.send_verify_code);
        FindPwdCheckCodeActivity code = start(FindPwdCheckCodeActivity.class, next(phone, FindPwdCheckCodeActivity.class));
        // Reads back the code the server keeps for this mobile under type 2, and types it as the
        // user would from an SMS.
        type(code, R.id.verify_code_txt, HospitalServer.lastCheckCode(MOBILE, 2));
        click(code, R.id.reg_next_btn);
        FindPwdSetPwdActivity pwd = start(FindPwdSetPwdActivity.class, next(code, FindPwdSetPwdActivity.class));
        type(pwd, R.id.sign_up_confirm_pwd, "new12345");
        click(pwd, R.id.sign_up_confirm_pwd_activity_confirm_btn);
        // The set-password screen finishes once the reset has gone through.
        waitFor(pwd::isFinishing);
        // A login with the new password proves the server stored it.
        api().login(MOBILE, "new12345");
        assertTrue(api().isLoggedIn());
    }

    @Test
    public void loggedInUserChangesThePassword() throws Exception {
        login(MOBILE);
        ModifyPwdActivity activity = start(ModifyPwdActivity.class);
        type(activity, R.id.modify_pwd_new_pwd, "new12345");
        click(activity, R.id.modify_pwd_sure);
        // The empty original password is refused with a toast before the change goes through.
        waitForToast("原密码不能为空");
        type(activity, R.id.modify_pwd_original_pwd, PASSWORD);
        click(activity, R.id.modify_pwd_sure);
        waitForToast("密码修改成功");
        // The screen closes itself after the success toast.
        assertTrue(activity.isFinishing());
        // Refreshes the API before logging in again with the new password.
        api().refresh();
        api().login(MOBILE, "new12345");
        assertTrue(api().isLoggedIn());
    }
}
