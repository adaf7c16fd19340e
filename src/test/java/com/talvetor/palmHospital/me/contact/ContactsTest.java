/*
 * Covers the patient (contact) screens: listing, adding and deleting, the cap of six patients,
 * editing one patient field by field, and changing the account holder's own mobile. Each test logs
 * in first and drives the activities through the AccountFlow helpers. It then checks the contacts
 * array of the first account in HospitalServer.data(), which the app's requests change in place.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.standin.HospitalServer;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Rule
    public final TestRule server = server();

    @Before
    public void setUp() throws Exception {
        login(MOBILE);
    }

    /**
     * Returns the live contacts array of the first account; changes made to it show up in the
     * server's next reply, as sixPatientsAtMost relies on.
     */
    static JsonArray serverContacts() {
        return HospitalServer.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("contacts");
    }

    /**
     * Linear search on the "id" field compared as a string; returns null when no contact has that
     * id, so a caller chaining get() on the result then throws NullPointerException.
     */
    static JsonObject serverContact(String id) {
        for (int i = 0; i < serverContacts().size(); i++) {
            if (serverContacts().get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                return serverContacts().get(i).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsAddsAndDeletesPatients() {
        ContactsManageActivity activity = start(ContactsManageActivity.class);
        CappedContactListFragment fragment = activity.getContactsFragment();
        TextView hint = (TextView) activity.findViewById(R.id.addedContactHint);
        // The loader fills the list before it delivers; the hint shows once it has delivered.
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(2, fragment.getListAdapter().getCount());
        // Two patients added and four left make the cap of six that sixPatientsAtMost reaches.
        assertEquals("已添加2人，还可添加4人", hint.getText().toString());
        click(activity, R.id.actionbar_next_step);
        Intent addIntent = next(activity, AddContactActivity.class);
        AddContactActivity add = start(AddContactActivity.class, addIntent);
        type(add, R.id.add_contact_name, "王五");
        type(add, R.id.add_contact_id_card, "11010519900307451X");
        // No gender was typed, yet the field must read 男 once the ID number is in.
        assertEquals("男", add.genderText.getText().toString());
        // A seven-digit mobile is refused with a format toast before the eleven-digit one goes
        // through.
        type(add, R.id.add_contact_mobile, "1360013");
        click(add, R.id.actionbar_next_step);
        waitForToast("手机号码格式不正确");
        type(add, R.id.add_contact_mobile, "13600136001");
        click(add, R.id.actionbar_next_step);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not carry the finished activity's result back to its caller, so the
        // test hands RESULT_OK to the list screen itself, which then reloads to three rows.
        shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> fragment.getListAdapter().getCount() == 3);
        // A long press on the new row asks, then deletes it.
        ListView list = fragment.getListView();
        // Its age is the one that its birthday (from the ID number) gives today.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears()),
                ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.age)).getText().toString());
        // The long-pressed row is built fresh from the adapter; position 2 is the patient just
        // added after the two already listed.
        list.getAdapter().getView(2, null, list).performLongClick();
        pressDialogButton(POSITIVE);
        // Waits on both the server and the list, so the deletion must reach the server and the
        // list must reload.
        waitFor(() -> serverContacts().size() == 2 && fragment.getListAdapter().getCount() == 2);
    }

    @Test
    public void sixPatientsAtMost() {
        // Four copies of contact "2", with ids "90" to "93", bring the server to six contacts: the
        // two existing ones plus four.
        for (int i = 0; i < 4; i++) {
            JsonObject copy = serverContact("2").deepCopy();
            copy.addProperty("id", "9" + i);
            serverContacts().add(copy);
        }
        ContactsManageActivity activity = start(ContactsManageActivity.class);
        CappedContactListFragment fragment = activity.getContactsFragment();
        TextView hint = (TextView) activity.findViewById(R.id.addedContactHint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(6, fragment.getListAdapter().getCount());
        assertEquals("已添加6人，无法继续添加", hint.getText().toString());
        // At the cap the add button is hidden, and calling addContact directly still answers with
        // the limit toast, so the limit holds even without the button.
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_next_step).getVisibility());
        fragment.addContact();
        waitForToast("最多添加6位就诊人");
    }

    @Test
    public void changingTheAccountHoldersMobileOffersToRebindTheAccount() throws Exception {
        // Contact "1" is the account holder in this test.
        UpdateContactActivity self = start(UpdateContactActivity.class, UpdateContactActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), "1"));
        waitFor(() -> self.contact != null);
        click(self, R.id.phone_layout);
        UpdateContactMobileActivity mobile = start(UpdateContactMobileActivity.class,
                next(self, UpdateContactMobileActivity.class));
        type(mobile, R.id.editContent, "13800138002");
        click(mobile, R.id.actionbar_next_step);
        UpdateMobileVerifyActivity verify = start(UpdateMobileVerifyActivity.class,
                next(mobile, UpdateMobileVerifyActivity.class));
        type(verify, R.id.verify_code_txt, HospitalServer.lastCheckCode("13800138002", 3));
        click(verify, R.id.reg_next_btn);
        // The confirmation dialog is kept so the wait can tell when a second dialog has replaced
        // it.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        pressDialogButton(POSITIVE);
        // The second dialog appears only after the change is saved; by then the server holds the
        // new mobile and the contact is still the default.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != confirm);
        assertEquals("13800138002", serverContact("1").get("mobile").getAsString());
        assertEquals(1, serverContact("1").get("isDefault").getAsInt());
        // Accepting the second dialog opens the mobile-binding screen, and the verify screen ends
        // with RESULT_OK.
        pressDialogButton(POSITIVE);
        next(verify, com.talvetor.palmHospital.me.setting.BindlingActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void editsOnePatient() {
        UpdateContactActivity activity = start(UpdateContactActivity.class, UpdateContactActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), "2"));
        waitFor(() -> "李梅".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));

        click(activity, R.id.sex_layout);
        UpdateContactSexActivity sex = start(UpdateContactSexActivity.class, next(activity, UpdateContactSexActivity.class));
        click(sex, R.id.male_layout);
        click(sex, R.id.actionbar_next_step);
        waitFor(sex::isFinishing);
        // Choosing male is saved as sex 1 once the sex screen finishes.
        assertEquals(1, serverContact("2").get("sex").getAsInt());

        click(activity, R.id.age_layout);
        UpdateContactAgeActivity age = start(UpdateContactAgeActivity.class, next(activity, UpdateContactAgeActivity.class));
        // The wheel ends at this year, so tomorrow goes in as the picker's OK button hands a date on.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        pressDialogButton(POSITIVE);
        age.selectedDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        click(age, R.id.actionbar_next_step);
        // A date after today is refused with a toast, and the age screen stays open.
        waitForToast("选择日期大于当前日期,请重新选择");
        click(age, R.id.time);
        // The month argument counts from zero: month 5 with day 6 is shown as 06月06日 and saved as
        // 06-06 on the server.
        age.wheelPicker.setDate(1966, 5, 6);
        pressDialogButton(POSITIVE);
        assertEquals("1966年06月06日", age.timeText.getText().toString());
        click(age, R.id.actionbar_next_step);
        waitFor(age::isFinishing);
        assertEquals("1966-06-06", serverContact("2").get("birthday").getAsString());

        click(activity, R.id.phone_layout);
        UpdateContactMobileActivity mobile = start(UpdateContactMobileActivity.class,
                next(activity, UpdateContactMobileActivity.class));
        type(mobile, R.id.editContent, "1370013");
        click(mobile, R.id.actionbar_next_step);
        waitForToast("手机号码格式不正确");
        type(mobile, R.id.editContent, "13700137001");
        click(mobile, R.id.actionbar_next_step);
        UpdateMobileVerifyActivity verify = start(UpdateMobileVerifyActivity.class,
                next(mobile, UpdateMobileVerifyActivity.class));
        type(verify, R.id.verify_code_txt, HospitalServer.lastCheckCode("13700137001", 3));
        click(verify, R.id.reg_next_btn);
        // The positive press answers the dialog shown after verification; for this patient the
        // screen then just finishes, whereas the account holder's case offers a second dialog.
        pressDialogButton(POSITIVE);
        waitFor(verify::isFinishing);
        assertEquals("13700137001", serverContact("2").get("mobile").getAsString());

        // Setting the default moves isDefault from contact "1" to contact "2", keeps the mobile
        // saved above, and closes the detail screen.
        click(activity, R.id.set_default);
        waitForToast("设置成功");
        assertEquals(1, serverContact("2").get("isDefault").getAsInt());
        assertEquals(0, serverContact("1").get("isDefault").getAsInt());
        assertEquals("13700137001", serverContact("2").get("mobile").getAsString());
        assertTrue(activity.isFinishing());
    }
}
