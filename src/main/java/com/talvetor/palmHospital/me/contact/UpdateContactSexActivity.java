/*
 * Edits a contact's gender using two radio buttons, each wrapped in a tappable row. onClick keeps
 * the two buttons mutually exclusive by hand. Saving writes the chosen Gender onto the contact and
 * sends it with ContactUpdateTask, with no progress shown.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.Gender;

import roboguice.inject.InjectExtra;

public class UpdateContactSexActivity extends BaseLoginGuardActivity implements View.OnClickListener {

    private RadioButton maleButton;
    private RadioButton femaleButton;

    private View maleLayout;
    private View femaleLayout;
    @InjectExtra(value = "PerfectPresonalInfoActivity.extra_contact")
    private ContactEntity contact;

    public static Intent createIntent(Activity activity, ContactEntity contact) {
        Intent intent = new Intent(activity, UpdateContactSexActivity.class);
        intent.putExtra("PerfectPresonalInfoActivity.extra_contact", contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_contact_sex_activity);
        initViews();

        setupActionBar();

    }

    private void initViews() {
        maleButton = (RadioButton) this.findViewById(R.id.set_male);
        femaleButton = (RadioButton) this.findViewById(R.id.set_female);

        femaleLayout = this.findViewById(R.id.female_layout);
        maleLayout = this.findViewById(R.id.male_layout);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);

        // A null or unrecognised gender leaves both buttons unchecked, which saveSex later
        // rejects.
        Gender gender = contact.getGender();
        if (gender == Gender.MALE) {
            maleButton.setChecked(true);
        } else if (gender == Gender.FEMALE) {
            femaleButton.setChecked(true);
        }
    }

    private void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);

        ActionBarUtils.initActionBar(this, getActionBarCompat(), icon, "性别", getString(R.string.save), null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                saveSex();
                break;
            // Tapping the row flips the choice: if male is checked it switches to female,
            // otherwise it checks male.
            case R.id.male_layout:
                if (maleButton.isChecked()) {
                    femaleButton.setChecked(true);
                    maleButton.setChecked(false);
                } else {
                    maleButton.setChecked(true);
                    femaleButton.setChecked(false);
                }
                break;
            // Clicking a RadioButton checks it before onClick runs, so this branch normally just
            // unchecks the female button.
            case R.id.set_male:
                if (maleButton.isChecked()) {
                    femaleButton.setChecked(false);
                    maleButton.setChecked(true);
                } else {
                    maleButton.setChecked(false);
                    femaleButton.setChecked(true);
                }
                break;
            // Mirror of the male row: it flips the choice starting from the female button's state.
            case R.id.female_layout:
                if (femaleButton.isChecked()) {
                    femaleButton.setChecked(false);
                    maleButton.setChecked(true);
                } else {
                    femaleButton.setChecked(true);
                    maleButton.setChecked(false);
                }
                break;
            // As with set_male, the clicked button is already checked here, so this clears the
            // male button.
            case R.id.set_female:
                if (femaleButton.isChecked()) {
                    femaleButton.setChecked(true);
                    maleButton.setChecked(false);
                } else {
                    femaleButton.setChecked(false);
                    maleButton.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is not started in this class; only that code with RESULT_OK finishes
        // this screen.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void saveSex() {
        Gender gender;
        // With neither button checked, a toast asks for a choice and nothing is saved.
        if (maleButton.isChecked()) {
            gender = Gender.MALE;
        } else if (femaleButton.isChecked()) {
            gender = Gender.FEMALE;
        } else {
            ToastUtils.showToast(this, "请先选择性别");
            return;
        }
        // The gender is changed on the contact that arrived in the extra before the update is
        // sent.
        contact.setGender(gender);
        new ContactUpdateTask(this, contact, new UpdateContactSexCallback(this)).setShowProgress(false).execute();
    }
}
