/*
 * Calls ServerApi directly, as RoboGuice wires it, against the local server that HospitalStandIn
 * starts for each test. Tests cover login and logout, SMS-code registration, contacts, health
 * cards, token failures and the broadcasts they cause, AES-encrypted real-name data, and articles
 * and exam records. Where an entity getter returns a value other than its name suggests, the
 * assertions record which value it carries.
 */
package com.talvetor.server.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Injector;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.AesUtil;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AdviceListEntity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.DeptSection;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.exception.OperationFailedException;
import com.talvetor.server.standin.HospitalServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import roboguice.RoboGuice;

/** The server layer as RoboGuice wires it, against the hospital stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /**
     * Application injector, used to reach the client and parser objects behind api.
     */
    private Injector injector;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        // start returns the ServerApi under test.
        api = HospitalStandIn.start(false);
        injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    @Test
    public void loginStoresTheTokenAndReadsTheProfile() throws Exception {
        api.login("13800138000", "abc123");
        assertTrue(api.isLoggedIn());
        ServerClientImpl client = injector.getInstance(ServerClientImpl.class);
        // ServerClientImpl and HttpRequester resolve to one object, so the token set at login can
        // be read through either binding.
        assertSame(client, injector.getInstance(HttpRequester.class));
        assertNotNull(client.getToken());
        PersonalInfo info = api.getPersonalInfo(1, 1);
        // In this account's profile, getAddress returns the mobile, getEmail the name, and getSex
        // the birth date.
        assertEquals("13800138000", info.getAddress());
        assertEquals("张三", info.getEmail());
        assertEquals(1, info.getAge());
        assertEquals("1990-01-01", info.getSex());
        // refresh clears the login: isLoggedIn turns false, and health-card calls that need a
        // login throw again afterwards.
        api.refresh();
        assertTrue(!api.isLoggedIn());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        api.sendCheckCode("13600136000", 1, "app");
        String code = HospitalServer.lastCheckCode("13600136000", 1);
        try {
            // The wrong code always differs from the issued one: 000000, or 111111 if 000000 was
            // issued, so the failure cannot pass by chance.
            api.verifyCheckCode("13600136000", code.equals("000000") ? "111111" : "000000", 1);
            fail();
        } catch (OperationFailedException e) {
            assertEquals("验证码错误", e.getMessage());
        }
        api.verifyCheckCode("13600136000", code, 1);
        // The same code that passed verification is sent again with the registration.
        api.register("13600136000", "pass99", code);
        api.login("13600136000", "pass99");
        assertEquals("13600136000", api.getPersonalInfo(1, 1).getAddress());
    }

    @Test
    public void addedContactIsListedAndCanBeDeleted() throws Exception {
        api.login("13800138000", "abc123");
        ContactEntity contact = new ContactEntity();
        contact.setName("王五");
        contact.setCardNo("320102200001011236");
        contact.setMobile("13500135000");
        contact.setRelation(ContactRelation.OTHER);
        contact.setGender(Gender.MALE);
        // For contacts, setWorkUnit carries the birth date, and getContactById returns it.
        contact.setWorkUnit("2000-01-01");
        api.addContact(contact);
        List<ContactEntity> contacts = api.getContacts();
        ContactEntity added = contacts.get(contacts.size() - 1);
        assertEquals("王五", added.getName());
        assertEquals(Gender.MALE, added.getGender());
        assertEquals("2000-01-01", api.getContactById(added.getId()).getWorkUnit());
        api.deleteContact(added.getId());
        // Deleting must drop the count by exactly one from the list read before.
        assertEquals(contacts.size() - 1, api.getContacts().size());
        // A reply without items is an account without contacts.
        assertTrue(injector.getInstance(ResponseParser.class).parseContactList(new JSONObject("{\"code\":0}")).isEmpty());
    }

    @Test
    public void healthCardCallsGoWithTheLogin() throws Exception {
        try {
            // Without a login, the call throws IllegalStateException with the login prompt as its
            // message.
            api.getHealthCardDetail(null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("请先登录账号", e.getMessage());
        }
        api.login("13800138000", "abc123");
        assertEquals(1, api.getHealthCardDetail(null).getItems().size());
        // Unbinding the bank card also removes the one health-card item the account had.
        api.unbindBankCard("ICBC", "6222000000000001", null);
        assertEquals(0, api.getHealthCardDetail(null).getItems().size());
        api.refresh();
        try {
            api.unbindBankCard("ICBC", "6222000000000001", null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("请先登录账号", e.getMessage());
        }
    }

    @Test
    public void tokenFailuresAreBroadcast() throws Exception {
        HttpRequester client = injector.getInstance(HttpRequester.class);
        // A token the server never issued gives code -2.
        client.setAuthentication("no-such-token");
        try {
            api.getContacts();
            fail();
        } catch (OperationFailedException e) {
            assertEquals(-2, e.getCode());
        }
        api.login("13800138000", "abc123");
        // Logging in again issues a new token, so the earlier one goes stale; sending it gives -6.
        String replaced = client.getToken();
        api.login("13800138000", "abc123");
        client.setAuthentication(replaced);
        try {
            api.getPersonalInfo(1, 1);
            fail();
        } catch (OperationFailedException e) {
            assertEquals(-6, e.getCode());
        }
        // Of the broadcasts sent, the first has the action broadcast_login_timeout and the last
        // carries -6 in its "code" extra.
        List<Intent> sent = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("broadcast_login_timeout", sent.get(0).getAction());
        assertEquals(-6, sent.get(sent.size() - 1).getIntExtra("code", 0));
    }

    @Test
    public void realNameGoesOutEncryptedAndComesBack() throws Exception {
        ((PalmHospitalApplication) RuntimeEnvironment.getApplication()).setPersonalInfo(new PersonalInfo());
        // The application was just given an empty PersonalInfo, which fetchUserInfo fills later.
        api.login("13900139000", "abc123");
        // One key from generateAesKey(null) is used both to send the real name and to decrypt what
        // comes back.
        String appKey = AesUtil.generateAesKey(null);
        try {
            // A short ID number is refused with the server's message.
            api.verifyRealName(appKey, "赵六", "1234");
            fail();
        } catch (Exception e) {
            assertEquals("姓名或身份证号不正确", e.getMessage());
        }
        api.verifyRealName(appKey, "赵六", "32010219800202003X");
        api.fetchUserInfo(appKey);
        PersonalInfo info = ((PalmHospitalApplication) RuntimeEnvironment.getApplication()).getPersonalInfo();
        // getUserName holds the encrypted ID number and getSignature the encrypted name, and the
        // same key decrypts both.
        assertEquals("32010219800202003X", AesUtil.decrypt(null, info.getUserName(), appKey));
        assertEquals("赵六", AesUtil.decrypt(null, info.getSignature(), appKey));
    }

    @Test
    public void articlesAndRecordsReachTheirReaders() throws Exception {
        AdviceListEntity paging = new AdviceListEntity();
        // Requesting page 1 with a page size of 2 must return page 1 with a pageCount of 2.
        paging.pageNo = 1;
        paging.pageSize = 2;
        AdviceListEntity page = api.getNewsList(paging);
        assertEquals(1, page.pageNo);
        assertEquals(2, page.pageCount);
        AdviceEntity first = page.articles.get(0);
        // getArticle's body must equal the content already in the list entry.
        assertEquals(first.content, api.getArticle(first, 1, 2).body);
        api.login("13800138000", "abc123");
        DeptSection examine = api.getExamineRecords(null, null);
        // In exam records, getAvatarUrl holds the exam name and getDepartment the finding.
        assertEquals("胸部CT平扫", examine.getSectionDetail().getItems().get(0).getAvatarUrl());
        assertEquals("双肺未见明显异常。", examine.getSectionDetail().getItems().get(0).getDepartment());
    }
}
