/*
 * Exercises the personal-center hub and the account screens it opens, with each test starting
 * logged in through the AccountFlow helpers and a server rule. Steps drive the UI with click and
 * type, then follow each launched screen with next and start it from the returned intent. Each
 * test then checks the toasts, the JSON the server holds (read back through
 * HospitalServer.data()), and the PersonalInfo the application keeps.
 */
package com.talvetor.palmHospital.me;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HealthCardManager.HealthCardManagerActivity;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.ModifyPwdActivity;
import com.talvetor.palmHospital.me.contact.CertificationActivity;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;
import com.talvetor.palmHospital.me.contact.PerfectInfoMobileVerifyActivity;
import com.talvetor.palmHospital.me.contact.PerfectPresonalInfoActivity;
import com.talvetor.palmHospital.me.myorder.AppointmentOrderManageActivity;
import com.talvetor.palmHospital.me.setting.BindlingActivity;
import com.talvetor.palmHospital.me.setting.BindlingVerifyActivity;
import com.talvetor.server.standin.HospitalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Server rule from AccountFlow, which JUnit applies around each test method.
     */
    @Rule
    public final TestRule server = server();
    PersonalCenterActivity2 hub;

    @Before
    public void setUp() throws Exception {
        // The login with MOBILE must come before the hub starts, because the hub shows that number
        // in its account row.
        login(MOBILE);
        hub = start(PersonalCenterActivity2.class);
    }

    /**
     * Reads the live profile object of the first account in the server's data, so assertions see
     * what the app's requests changed; get(0) throws if the accounts array is empty.
     */
    static JsonObject profile() {
        return HospitalServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    static PalmHospitalApplication app() {
        return (PalmHospitalApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void hubOpensTheAccountScreensAndLogsOut() {
        assertEquals(MOBILE, ((TextView) hub.findViewById(R.id.personal_center_account)).getText().toString());
        // The two arrays are parallel: the row at index i must open the screen at index i, so an
        // entry added to one needs its partner at the same position in the other.
        int[] rows = { R.id.personal_center_certification, R.id.personal_center_password, R.id.personal_center_contacts,
                R.id.personal_center_health_card, R.id.personal_center_orders };
        Class<?>[] screens = { CertificationActivity.class, ModifyPwdActivity.class, ContactsManageActivity.class,
                HealthCardManagerActivity.class, AppointmentOrderManageActivity.class };
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            next(hub, screens[i]);
        }
        // Logging out must both open the login screen and clear the API's login state.
        click(hub, R.id.personal_center_logout);
        next(hub, LoginActivity.class);
        assertFalse(api().isLoggedIn());
    }

    @Test
    public void personalInfoWithANewMobileIsSavedWithItsCode() {
        click(hub, R.id.personal_center_info);
        PerfectPresonalInfoActivity info = start(PerfectPresonalInfoActivity.class, next(hub, PerfectPresonalInfoActivity.class));
        assertEquals("张三", ((TextView) info.findViewById(R.id.perfect_info_name)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.perfect_info_sex)).getText().toString());
        // A Latin-letter name is refused with a toast, and the screen stays open for the corrected
        // entry.
        type(info, R.id.perfect_info_name, "Zhang");
        click(info, R.id.actionbar_next_step);
        waitForToast("姓名必须为中文");
        type(info, R.id.perfect_info_name, "张三丰");
        type(info, R.id.perfect_info_id_card, "320102198808081237");
        type(info, R.id.perfect_info_mobile, "13800138001");
        click(info, R.id.actionbar_next_step);
        // A changed mobile needs a verification step; lastCheckCode reads the code the server
        // issued for that number.
        PerfectInfoMobileVerifyActivity verify = start(PerfectInfoMobileVerifyActivity.class,
                next(info, PerfectInfoMobileVerifyActivity.class));
        type(verify, R.id.verify_code_txt, HospitalServer.lastCheckCode("13800138001", 3));
        click(verify, R.id.reg_next_btn);
        waitForToast("个人信息已保存");
        // The server profile keeps the name under "email", and the app's PersonalInfo returns the
        // mobile from getAddress; the assertions pin these fields as the app stores them.
        assertEquals("13800138001", profile().get("mobile").getAsString());
        assertEquals("张三丰", profile().get("email").getAsString());
        assertEquals("13800138001", app().getPersonalInfo().getAddress());
    }

    @Test
    public void certifiesTheRealName() {
        click(hub, R.id.personal_center_certification);
        CertificationActivity activity = start(CertificationActivity.class, next(hub, CertificationActivity.class));
        type(activity, R.id.certification_name, "张三");
        // A 17-digit ID number is refused by its format before the 18-digit one is accepted.
        type(activity, R.id.certification_id_card, "32010219880808123");
        click(activity, R.id.actionbar_next_step);
        waitForToast("身份证号码格式不正确");
        type(activity, R.id.certification_id_card, "320102198808081237");
        click(activity, R.id.actionbar_next_step);
        waitForToast("实名认证成功");
        assertEquals("320102198808081237", profile().get("identityCard").getAsString());
        // getIsRealNameVerify reads 1 once the certification succeeds.
        assertEquals(1, app().getPersonalInfo().getIsRealNameVerify());
    }

    @Test
    public void bindsANewMobile() {
        click(hub, R.id.personal_center_binding);
        BindlingActivity phone = start(BindlingActivity.class, next(hub, BindlingActivity.class));
        type(phone, R.id.phone, "13800138009");
        click(phone, R.id.send_verify_code);
        BindlingVerifyActivity verify = start(BindlingVerifyActivity.class, next(phone, BindlingVerifyActivity.class));
        // A fixed wrong code must give the error toast and leave the verify screen open for a
        // second attempt.
        type(verify, R.id.verify_code_txt, "000000");
        click(verify, R.id.reg_next_btn);
        waitForToast("验证码错误");
        type(verify, R.id.verify_code_txt, HospitalServer.lastCheckCode("13800138009", 3));
        click(verify, R.id.reg_next_btn);
        waitForToast("手机号码绑定成功");
        assertEquals("13800138009", profile().get("mobile").getAsString());
        // A freshly started hub reads the new mobile, so the binding reaches what the hub
        // displays, not only the server.
        assertEquals("13800138009", ((TextView) start(PersonalCenterActivity2.class)
                .findViewById(R.id.personal_center_account)).getText().toString());
    }

    @Test
    public void listsTheOrders() {
        click(hub, R.id.personal_center_orders);
        AppointmentOrderManageActivity orders = start(AppointmentOrderManageActivity.class,
                next(hub, AppointmentOrderManageActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        // Only waits for the adapter to exist; the count is checked once afterwards, so the order
        // list must arrive complete.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("呼吸内科 王医生"));
    }
}
