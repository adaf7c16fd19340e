/*
 * Edits a date that the contact keeps in its workUnit field as yyyy-MM-dd. The date is shown as a
 * "yyyy年MM月dd日" label, and a wheel-picker dialog opens at once and again on each tap of the label.
 * Saving checks selectedDate, rejects a date later than today, then sends the contact through
 * ContactUpdateTask with no progress shown.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.ToastUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.view.wheel.DateFormatChecker;
import com.talvetor.palmHospital.view.wheel.WheelDatePicker;
import com.talvetor.palmHospital.view.wheel.WheelPickerBuilder;
import com.talvetor.server.entity.ContactEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import roboguice.inject.InjectExtra;

public class UpdateContactAgeActivity extends BaseLoginGuardActivity implements View.OnClickListener {
    String selectedDate;
    /**
     * Matches the label format, so showDatePicker can parse the label back into a Calendar.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
    WheelDatePicker wheelPicker;
    TextView timeText;

    @InjectExtra(value = "PerfectPresonalInfoActivity.extra_contact")
    private ContactEntity contact;
    /**
     * Set only in showDatePicker. saveAge depends on the picker having been shown, which initViews
     * guarantees.
     */
    private String today;

    public static Intent createIntent(Activity activity, ContactEntity contact) {
        Intent intent = new Intent(activity, UpdateContactAgeActivity.class);
        intent.putExtra("PerfectPresonalInfoActivity.extra_contact", contact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_contact_age_activity);
        initViews();
        setupActionBar();
    }

    private void initViews() {
        timeText = (TextView) this.findViewById(R.id.time);
        timeText.setOnClickListener(this);

        // Expects three dash-separated parts, for example "1990-05-03" becomes "1990年05月03日".
        // Fewer than three parts makes the array index throw.
        String[] dateStr = Pattern.compile("-").split(contact.getWorkUnit());
        String workUnit = dateStr[0] + "年" + dateStr[1] + "月" + dateStr[2] + "日";

        timeText.setText(workUnit);
        // The picker opens immediately, so the user lands straight on the date choice.
        showDatePicker();
    }


    private void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);

        ActionBarUtils.initActionBar(this, getActionBarCompat(), icon, "年龄", getString(R.string.save), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                saveAge();
                break;
            case R.id.time:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is not started from this class; only that code with RESULT_OK finishes
        // this screen with OK.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void saveAge() {
        // The picked date must be in yyyy-MM-dd form before anything is stored.
        if (!DateFormatChecker.isValid(selectedDate, "yyyy-MM-dd")) {
            ToastUtils.showToast(this, "选择日期有错误,请重新选择");
        } else {
            // The date is written to the contact before the future-date check, so a rejected date
            // is still left on the contact object.
            contact.setWorkUnit(selectedDate);
            // A date equal to today passes. Because today is built without zero padding, month 3
            // day 5 gives "-3-5", which SimpleDateFormat's lenient numeric parsing still accepts.
            boolean notInFuture = isDateNotBefore(today, selectedDate);

            if (notInFuture)
                new ContactUpdateTask(this, contact, new UpdateContactAgeCallback(this)).setShowProgress(false).execute();
            else
                ToastUtils.showToast(this, "选择日期大于当前日期,请重新选择");
        }
    }


    private void showDatePicker() {
        View wheelView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        WheelPickerBuilder builder = new WheelPickerBuilder(this);
        wheelPicker = new WheelDatePicker(wheelView);
        // The builder supplies the screen height that the wheel needs for its layout.
        wheelPicker.screenHeight = builder.getScreenHeight();

        String dateText = timeText.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // If the label cannot be parsed, the calendar stays at the current date, so the wheels
        // start at today.
        if (DateFormatChecker.isValid(dateText, "yyyy'年'MM'月'dd'日'")) {
            try {
                calendar.setTime(dateFormat.parse(dateText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed to setDate unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelPicker.setDate(year, month, day);

        Calendar calendarToday = Calendar.getInstance();
        // Adds 1 to turn the zero-based month into a calendar month for the yyyy-MM-dd comparison
        // string.
        today = calendarToday.get(Calendar.YEAR) + "-" + (calendarToday.get(Calendar.MONTH) + 1) + "-" + calendarToday.get(Calendar.DATE);

        new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(wheelView)
                .setPositiveButton("确定", new UpdateContactAgeConfirmListener(this))
                .setNegativeButton("取消", new UpdateContactAgeCancelListener(this))
                .show();

    }


    /*
      * 将 str1、str2 按 yyyy-MM-dd 解析为日期，通过 getTime 比较.
      * str1 >= str2 是 true, 否则 false.
      */
    private boolean isDateNotBefore(String str1, String str2) {
        // Stays false if either string fails to parse, so a bad date counts as in the future and
        // is rejected.
        boolean notBefore = false;
        DateFormat format;
        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse1 = format.parse(str1);
            Date parse2 = format.parse(str2);
            if (parse1.getTime() >= parse2.getTime()) {
                notBefore = true;
            } else if (parse1.getTime() < parse2.getTime()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notBefore;
    }

}
