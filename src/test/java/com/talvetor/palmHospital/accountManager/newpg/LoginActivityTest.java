package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertTrue;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.standin.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        HospitalServer.stop();
    }

    @Test
    public void logsInFromTheLoginScreen() {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.login_login_btn);
        waitForToast("请输入手机号");
        type(activity, R.id.login_account_input, MOBILE);
        type(activity, R.id.login_pwd_input, PASSWORD);
        click(activity, R.id.login_login_btn);
        next(activity, HomeActivity.class);
        assertTrue(api().isLoggedIn());
    }
}
