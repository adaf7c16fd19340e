/*
 * Registers a new mobile number through the screens, from the login screen's link to the password
 * screen. Each refusal on the way is checked: a ten-digit number, a too-short password and an
 * unticked agreement. The SMS code is read back from the server. A successful registration logs
 * the user in and, with no NFC set up, opens the real-name web page with a token.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.standin.HospitalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final TestRule server = server();

    @Test
    public void registersWithTheCodeSentToThePhone() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.new_user_register);
        RegisterActivity phone = start(RegisterActivity.class, next(login, RegisterActivity.class));
        // Ten digits are refused with a format toast, and the screen stays put.
        type(phone, R.id.phone, "1360013600");
        click(phone, R.id.send_verify_code);
        waitForToast("手机号码格式不正确");
        type(phone, R.id.phone, "13600136000");
        click(phone, R.id.send_verify_code);
        RegisterCheckCodeActivity code = start(RegisterCheckCodeActivity.class, next(phone, RegisterCheckCodeActivity.class));
        // Reads back the code the server keeps for this number under type 1.
        type(code, R.id.verify_code_txt, HospitalServer.lastCheckCode("13600136000", 1));
        click(code, R.id.reg_next_btn);
        Intent pwdIntent = next(code, RegisterPwdSetActivity.class);
        RegisterPwdSetActivity pwd = start(RegisterPwdSetActivity.class, pwdIntent);
        // Three characters fall short of the 6-to-16 letters-or-digits rule.
        type(pwd, R.id.sign_up_confirm_pwd, "abc");
        click(pwd, R.id.sign_up_confirm_pwd_activity_confirm_btn);
        waitForToast("密码须为6到16位字母或数字");
        type(pwd, R.id.sign_up_confirm_pwd, "pass1234");
        // Without the agreement ticked, nothing is registered.
        click(pwd, R.id.sign_up_confirm_pwd_activity_agree_checkbox);
        click(pwd, R.id.sign_up_confirm_pwd_activity_confirm_btn);
        waitForToast("请先阅读并同意《用户协议》");
        // The box started ticked: the first click cleared it, and this one ticks it again.
        click(pwd, R.id.sign_up_confirm_pwd_activity_agree_checkbox);
        // The password field still holds pass1234 from before.
        click(pwd, R.id.sign_up_confirm_pwd_activity_confirm_btn);
        // No NFC here: after registering, the real-name page opens.
        Intent web = next(pwd, WebActivity.class);
        // The real-name URL keeps its from=app query, with the token appended after it.
        assertTrue(web.getStringExtra("WebActivity.web_url").contains("realname.html?from=app&token="));
        // Registering also leaves the API logged in.
        assertTrue(api().isLoggedIn());
    }
}
