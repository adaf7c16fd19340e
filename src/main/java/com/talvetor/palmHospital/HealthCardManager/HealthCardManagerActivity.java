/*
 * Activity that shows a patient's health card. onCreate reads the "TextView_state" extra, which
 * createIntent sets, into sourceType, reads the "patientId" extra, wires views and click
 * listeners, then starts a GetEntityTask with a HealthCardInfoCallback for that patient.
 * adjustListHeight sizes a ListView so every row shows at once, and onClick sends the title bar
 * home button to a screen chosen by sourceType. The listeners and callback are separate classes
 * that each receive this activity.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.BitmapUtil;
import com.talvetor.common.util.TitleBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.me.contact.ContactsManageActivity;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;

public class HealthCardManagerActivity extends BaseLoginGuardActivity implements View.OnClickListener {

    TextView nameView, numberView, sexView, secondNumberView;
    private ImageView cardSideImage;
    Button goBackHomeButton;
    ImageView codeImage;
    Button addButton;
    ListView bankCardListView;
    @Inject
    ServerApi mStub;

    /**
     * Stays 0 when the extra is absent; 2 sends the title bar button to contact management, any
     * other value to home.
     */
    private int sourceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_card_management);
        sourceType = getIntent().getIntExtra("TextView_state", 0);
        initTitleBar();
        initViews();
        // Read before loadHealthCard because the task is built with the field's current value.
        patientId = getIntent().getStringExtra("patientId");
        loadHealthCard();
    }

    // 获取此Activity的Intent
    public static Intent createIntent(Context context, int flag) {
        // The flag becomes sourceType when onCreate runs.
        Intent intent = new Intent(context, HealthCardManagerActivity.class);
        intent.putExtra("TextView_state", flag);
        return intent;
    }

    String patientId;

    @Inject
    HttpRequester client;

    private void loadHealthCard() {
        new GetEntityTask(this, this.patientId, new HealthCardInfoCallback(this)).execute();
    }


    /**
     * Sums each row's height measured with no constraint, plus one divider between each pair of
     * rows; three 100 px rows with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    void adjustListHeight(ListView list) {
        // Once a footer is added, ListView returns a wrapping adapter, so the footer button counts
        // as a row too.
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            // A fresh view is built for each position with no recycled view, so every row is
            // inflated once just to measure it.
            View listItem = listAdapter.getView(i, null, list);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + list.getDividerHeight() * (listAdapter.getCount() - 1);
        // setLayoutParams makes the list request a new layout with the new height.
        list.setLayoutParams(params);
    }

    private void initTitleBar() {
        TitleBarUtils.setup(this, getTitleBar(), "");
    }

    private void initViews() {

        findViewById(R.id.ept_view).setVisibility(View.GONE);
        this.goBackHomeButton = ((Button) findViewById(R.id.btn_gobackhome));
        this.cardSideImage = (ImageView) findViewById(R.id.health_card_side);
        this.cardSideImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.card));
        this.goBackHomeButton.setText("");
        this.secondNumberView = ((TextView) findViewById(R.id.health_card_user_number2));
        this.nameView = ((TextView) findViewById(R.id.health_card_user_name));
        this.numberView = ((TextView) findViewById(R.id.health_card_user_number));
        this.bankCardListView = ((ListView) findViewById(R.id.listview_add_bank_card));
        this.codeImage = ((ImageView) findViewById(R.id.health_card_code));
        this.addButton = ((Button) findViewById(R.id.health_card_add));
        this.sexView = ((TextView) findViewById(R.id.health_card_user_sex));
        this.goBackHomeButton.setOnClickListener(new BackToHomeListener(this));
        this.addButton.setOnClickListener(new RealNameAuthClickListener(this));
        // The footer is built in code rather than in the layout and is added to the list, so it
        // appears after the last row.
        Button footerButton = new Button(this);
        footerButton.setText("");
        footerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        footerButton.setTextColor(-13850143);
        footerButton.setGravity(Gravity.CENTER);
        footerButton.setBackgroundColor(16777215);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerButton.setLayoutParams(footerParams);
        this.bankCardListView.addFooterView(footerButton);
        footerButton.setOnClickListener(new RealNameBindClickListener(this));

        RelativeLayout healthCardRelativeLayout = (RelativeLayout) findViewById(R.id.health_card_r);
        LinearLayout healthCardLinearLayout = (LinearLayout) findViewById(R.id.health_card);
        // A global layout listener runs after layout passes, when both layouts have measured
        // sizes.
        healthCardRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new HealthCardLayoutListener(this, healthCardRelativeLayout, healthCardLinearLayout));

    }

    @Override
    public void onClick(View v) {

        // Only the title bar home button is handled; clicks on other views do nothing here.
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                // createIntent(context, 2) makes this button open ContactsManageActivity, while 1,
                // 0 or any other value opens HomeActivity; this activity finishes either way.
                switch (sourceType) {
                    case 1:
                        startActivity(new Intent(HealthCardManagerActivity.this, HomeActivity.class));
                        finish();
                        break;
                    case 2:
                        startActivity(new Intent(HealthCardManagerActivity.this, ContactsManageActivity.class));
                        finish();
                        break;
                    default:
                        startActivity(new Intent(HealthCardManagerActivity.this, HomeActivity.class));
                        finish();
                        finish();
                        break;
                }

                break;
        }

    }
}
