/*
 * Shows one contact's details and lets the user edit them. The contact is fetched asynchronously
 * by ContactLoadTask from the "patientId" extra. Rows open child screens for age (request 11),
 * clinic cards (11), phone (12) and sex (13). Any of them returning RESULT_OK triggers a reload
 * and marks this screen's own result as OK. Deleting goes through a confirmation dialog and
 * DeleteContactTask; making the contact the default goes through ContactUpdateTask.
 * setupActionBar, bindContact, deleteContact and noop are package-private and are not called
 * within this class.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.JiuZhenKaEntity;
import com.talvetor.server.entity.PersonalInfo;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(value = R.layout.update_contact_activity)
public class UpdateContactActivity extends BaseLoginGuardActivity implements View.OnClickListener {
    @InjectView(value = R.id.name)
    private TextView nameText;
    @InjectView(value = R.id.cardNo)
    private TextView cardNoText;
    @InjectView(value = R.id.sex)
    private TextView sexText;

    @InjectView(value = R.id.sex_layout)
    private View sexLayout;
    @InjectView(value = R.id.age_layout)
    private View ageLayout;
    @InjectView(value = R.id.age_text)
    private TextView ageText;
    @InjectView(value = R.id.phone_layout)
    private View phoneLayout;
    @InjectView(value = R.id.phone_text)
    private TextView phoneText;

    @InjectView(value = R.id.clinic_layout)
    private View clinicLayout;

    @InjectView(value = R.id.delete_contact)
    private Button deleteButton;

    @InjectView(R.id.set_default)
    Button setDefaultButton;

    /**
     * Passed to ClinicListActivity as its selected clinic id; it starts as an empty string, not
     * null.
     */
    private String clinicId = "";
    private String phone = "";

    /**
     * Null until loading completes. Every method that reads it, such as bindContact, confirmDelete
     * and the edit launchers, needs the contact to be loaded first.
     */
    ContactEntity contact;
    private ArrayList<JiuZhenKaEntity> clinicCards;
    private PersonalInfo personalInfo;

    private String patientId;
    @Inject
    Application application;

    /**
     * The id is stored under the "patientId" key, which onCreate reads back.
     */
    public static Intent createIntent(Context context, String contactId) {
        Intent intent = new Intent(context, UpdateContactActivity.class);
        intent.putExtra("patientId", contactId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the injected Application is a PalmHospitalApplication; any other type fails the
        // cast.
        personalInfo = ((PalmHospitalApplication) application).getPersonalInfo();
        patientId = getIntent().getStringExtra("patientId");
        // The load is asynchronous, so the contact and views are not ready when onCreate returns.
        new ContactLoadTask(this, patientId, new UpdateContactInfoCallback(this)).execute();
    }

    final void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);

        // The contact's name becomes the title and "delete" becomes the right-hand action. That is
        // why actionbar_next_step in onClick leads to confirmDelete.
        ActionBarUtils.initActionBar(this, getActionBarCompat(), icon, contact.getName(), getString(R.string.delete), null);
    }


    final void bindContact() {
        String name = contact.getName();
        phone = contact.getMobile();
        // An empty name hides the age row. A null name would throw here instead.
        if (name.equals("")) {
            ageLayout.setVisibility(View.GONE);
        }

        String cardNo = contact.getCardNo();

        nameText.setText(name);

        cardNoText.setText(cardNo);

        ageText.setText(contact.getRemark());

        Gender gender = contact.getGender();
        if (gender != null) {
            sexText.setText(gender.getDisplayName(null));
        } else {
            // Shown when the contact has no gender set.
            sexText.setText("未知");
        }

        // A contact that is the user's own entry cannot be made the default, so the button is
        // hidden for it.
        if (contact.isSelf()) {
            setDefaultButton.setVisibility(View.GONE);
        } else {
            setDefaultButton.setVisibility(View.VISIBLE);
        }

        phoneText.setText(phone);

        // Listeners are attached only after binding, so row taps before the contact has loaded do
        // nothing.
        deleteButton.setOnClickListener(this);
        clinicLayout.setOnClickListener(this);
        setDefaultButton.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                // Both the home button and the back key return RESULT_OK, so the caller reloads
                // whether or not anything changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.actionbar_next_step:
                confirmDelete();
                break;
            case R.id.set_default:
                setDefaultContact();
                break;
            case R.id.age_layout:
                editAge();
                break;
            case R.id.phone_layout:
                editPhone();
                break;
            case R.id.sex_layout:
                editSex();
                break;
            case R.id.clinic_layout:
                openClinicList();
                break;
            case R.id.delete_contact:
                confirmDelete();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void editPhone() {
        // Type 1 selects phone-number mode in UpdateContactMobileActivity; the displayed number
        // goes along as the current value.
        Intent intent = UpdateContactMobileActivity.createIntent(UpdateContactActivity.this, 1, phoneText.getText().toString(), contact);
        startActivityForResult(intent, 12);
    }

    private void editSex() {
        Intent intent = UpdateContactSexActivity.createIntent(this, contact);
        startActivityForResult(intent, 13);
    }

    private void editAge() {
        Intent intent = UpdateContactAgeActivity.createIntent(this, contact);
        startActivityForResult(intent, 11);
    }

    private void openClinicList() {
        Intent intent = ClinicListActivity.createIntent(this, contact, clinicCards, clinicId);
        // Shares request code 11 with editAge; onActivityResult handles the two the same way.
        startActivityForResult(intent, 11);
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除联系人" + contact.getName() + "?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new UpdateContactConfirmListener(this));
        builder.setNegativeButton("取消", new UpdateContactDismissListener(this));
        builder.create().show();
    }

    final void noop() {
    }

    final void deleteContact() {
        new DeleteContactTask(this, contact.getId(), new UpdateContactResultCallback(this)).execute();
    }

    public void setDefaultContact() {
        // Changes the loaded contact in place: status 1 and an empty mobile are what
        // ContactUpdateTask sends.
        contact.setStatus(1);
        contact.setMobile("");
        new ContactUpdateTask(this, contact, new UpdateContactSettingCallback(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: 年龄/就诊卡, 12: 手机号, 13: 性别
        if ((requestCode == 11 || requestCode == 12
                || requestCode == 13) && resultCode == RESULT_OK) {
            reloadContact();
            // Records the change so that the screen which opened this one also refreshes when it
            // finishes.
            setResult(RESULT_OK);
        }
    }

    private void reloadContact() {
        // Reloads by contact.getId(), not by the patientId extra.
        new ContactLoadTask(this, contact.getId(), new UpdateContactRefreshCallback(this)).execute();
    }
}
