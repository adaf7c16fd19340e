/*
 * A single edit screen whose behavior is chosen by the integer "type" extra. Only type 1 (phone)
 * is configured in configureField, while saving dispatches types 0 (name), 1 (phone) and 2 (ID
 * card). For a phone change, the new number is validated, a check code with verify type 3 is sent,
 * and MobileCodeSentCallback takes over. Request 11 returning RESULT_OK then finishes this screen
 * with OK.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.TextUtil;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.palmHospital.task.SendCheckCodeTask;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.update_personal_info_activity)
public class UpdateContactMobileActivity extends BaseLoginGuardActivity implements View.OnClickListener {

    /**
     * These labels are set only by configureField for type 1; for any other type they stay null.
     */
    private String actionBarTitle;
    private String label;
    private String description;
    private String actionLabel;
    private String currentValue;

    @InjectView(R.id.part_title)
    private TextView titleText;
    @InjectView(R.id.editContent)
    EditText contentEdit;
    @InjectView(R.id.textDescription)
    private TextView descriptionText;

    @InjectView(R.id.delete_btn)
    ImageView deleteButton;

    @InjectExtra("UpdatePersonalInfoActivity.type")
    private int type;
    /**
     * The old value: it is the phone hint, and it is compared against to detect an unchanged
     * entry.
     */
    @InjectExtra("UpdatePersonalInfoActivity.detail")
    private String detail;

    @InjectExtra(value = "PerfectPresonalInfoActivity.extra_contact")
    private ContactEntity contact;

    public static Intent createIntent(Activity activity, int type, String currentValue, ContactEntity contact) {
        Intent intent = new Intent(activity, UpdateContactMobileActivity.class);
        intent.putExtra("UpdatePersonalInfoActivity.type", type);
        intent.putExtra("UpdatePersonalInfoActivity.detail", currentValue);
        intent.putExtra("PerfectPresonalInfoActivity.extra_contact", contact);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupActionBar, which reads the title and action label that
        // configureField sets.
        configureField();
        setupActionBar();
        bindViews();
    }

    private void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.back);

        ActionBarUtils.initActionBar(this, getActionBarCompat(), icon, actionBarTitle, actionLabel, null);
    }

    private void configureField() {
        switch (type) {
            case 1:
                actionBarTitle = "修改手机号";
                label = "手机号码：";
                actionLabel = "下一步";
                contentEdit.setHint(detail);
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                // Limits input to 11 characters, the length of a mainland mobile number.
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }

    }

    private void bindViews() {
        descriptionText.setText(description);
        contentEdit.setText(currentValue);

        titleText.setText(label);

        // A null or empty currentValue hides the clear button; otherwise the cursor is placed
        // after the existing text.
        if (currentValue != null && currentValue.length() > 0) {
            contentEdit.setSelection(currentValue.length());
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // The watcher and the clear listener both receive this activity, which is why contentEdit
        // and deleteButton are package-private.
        contentEdit.addTextChangedListener(new PhoneTextWatcher(this));
        deleteButton.setOnClickListener(new ClearMobileTextListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                saveByType();
                break;
        }
    }


    private void saveByType() {
        switch (type) {
            // A type other than 0, 1 or 2 makes the save button do nothing.
            case 0:
                saveName();
                break;
            case 1:
                savePhone();
                break;
            case 2:
                saveIdCard();
                break;
        }
    }

    private void saveIdCard() {
        String idCard = contentEdit.getEditableText().toString().trim();

        // The entry must pass the ID-card format check before a PersonalInfo is built.
        if (!TextUtil.isValidIdCard(idCard)) {
            ToastUtils.showToast(this, "身份证号码格式不正确");
            return;
        }

        PersonalInfo info = new PersonalInfo();
        info.setIdCard(idCard);

        updateInfo(info);
    }

    private void savePhone() {
        String phone = contentEdit.getEditableText().toString().trim();

        // Checks run in order: empty, then unchanged from detail, then format. Only the first one
        // that fails shows a toast.
        if (phone.length() == 0) {
            ToastUtils.showToast(this, "手机号码不可以为空");
            return;
        }

        if (phone.equals(detail)) {
            ToastUtils.showToast(this, "手机号码未修改");
            return;
        }

        if (!TextUtil.isValidMobile(phone)) {
            ToastUtils.showToast(this, "手机号码格式不正确");
            return;
        }
        // The new number is written into the passed contact; a check code goes to it, and the
        // verify step (request 11) sends the update.
        contact.setMobile(phone);
        // Verify type 3 is the same value that UpdateMobileVerifyActivity reports from
        // getVerifyType.
        new SendCheckCodeTask(this, phone, 3, new MobileCodeSentCallback(this, phone, detail, contact)).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful request 11 ends this screen; any other result leaves the user here to
        // retry.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    private void saveName() {
        String name = contentEdit.getEditableText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.showToast(this, "姓名不可以为空");
            return;
        }

        if (name.equals(detail)) {
            ToastUtils.showToast(this, "姓名未修改");
            return;
        }

        if (!TextUtil.isChineseName(name)) {
            ToastUtils.showToast(this, "姓名必须为中文");

            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // The dialog message shows the old name held in detail, not the new one.
        builder.setMessage(detail);
        builder.setNegativeButton("取消", new UpdateContactMobileDismissListener(this));
        // The confirm listener receives the validated new name; the update is sent only if the
        // user confirms.
        builder.setPositiveButton("确定", new UpdateContactNameConfirmListener(this, name));
        builder.create().show();
    }


    void updateInfo(PersonalInfo info) {
        // PersonalInfo updates go through UpdatePersonalInfoTask with null as its third argument,
        // unlike the contact updates elsewhere, which use ContactUpdateTask.
        new UpdatePersonalInfoTask(this, info, null, new UpdateContactMobileResultCallback(this)).execute();
    }
}
