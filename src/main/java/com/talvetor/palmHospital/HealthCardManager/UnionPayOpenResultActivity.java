/*
 * Shows the health card opened through the card plugin. The name and card number come from intent
 * extras, and the sex label and a barcode are derived from the number. The bank card list is
 * hidden and a hint is shown. Work that depends on the card layout's size is left to
 * UnionPayCardLayoutListener until layout has run. Both the home button and back lead to
 * HomeActivity and finish the other open activities listed in PalmHospitalApplication.activities.
 */
package com.talvetor.palmHospital.HealthCardManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.common.util.BarcodeUtil;
import com.talvetor.common.util.BitmapUtil;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.home.HomeActivity;

public class UnionPayOpenResultActivity extends BaseLoginGuardActivity implements View.OnClickListener {

	private TextView nameView,numberView,sexView;
	private ImageView codeImage, cardImage;
	private Button homeButton;
	private ListView bankCardList;
	String userName, cardNumber;
	private TextView secondNumberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The card number extra must be present, because initViews reads cardNumber without a null
        // check.
        userName = getIntent().getStringExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_NAME");
        cardNumber = getIntent().getStringExtra("com.talvetor.palm.generalhospital.extra.UNIONPAY_CARDNO");
		setContentView(R.layout.health_card_management);
		initActionBar();
        initViews();
	}
	
	private void initViews() {
		nameView = (TextView) findViewById(R.id.health_card_user_name);

		cardImage = (ImageView) findViewById(R.id.health_card_side);
		cardImage.setImageBitmap(BitmapUtil.loadBitmap(this, R.drawable.card));

		numberView = (TextView) findViewById(R.id.health_card_user_number);
		sexView = (TextView) findViewById(R.id.health_card_user_sex);
        secondNumberView = (TextView) findViewById(R.id.health_card_user_number2);
        // The same number fills both number views.
        secondNumberView.setText(cardNumber);
        // Same rule as the scan screen: the 17th character of an 18-character number, otherwise
        // the 15th. Odd means 男 and even means 女, so a number ending "0031" gives 男. The number
        // needs at least 15 characters.
        int genderDigit = 0;
        if (cardNumber.length() == 18){
            genderDigit = Integer.parseInt(cardNumber.trim().substring(16,17));
        } else {
            genderDigit = Integer.parseInt(cardNumber.trim().charAt(14)+"");
        }
        if (genderDigit % 2 == 0) {
            sexView.setText("女");
        } else {
            sexView.setText("男");
        }

        nameView.setText(userName);
        numberView.setText(cardNumber);


		codeImage = (ImageView) findViewById(R.id.health_card_code);
        // Encodes the same number shown as text into a 600 by 100 barcode.
        codeImage.setImageBitmap(BarcodeUtil.createBarcode(this, cardNumber, 600,
                100, false));


		bankCardList = (ListView) findViewById(R.id.listview_add_bank_card);
		// Hidden because this screen shows only the newly opened card.
		bankCardList.setVisibility(View.GONE);

		homeButton = (Button) findViewById(R.id.btn_gobackhome);
		homeButton.setOnClickListener(this);


        TextView hintView = (TextView) findViewById(R.id.health_card_hint);
        hintView.setVisibility(View.VISIBLE);

		final RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id.health_card_r);
		final LinearLayout textLayout = (LinearLayout) findViewById(R.id.health_card);
		
		// Work that depends on the size of cardLayout waits until layout has run.
		cardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new UnionPayCardLayoutListener(this, cardLayout, textLayout));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_home_btn) {
			// The action bar home button also finishes this screen directly. The bottom button
			// relies on goHome, which finishes every listed activity that is not a home screen.
			goHome();
			finish();
		} else if (v.getId() == R.id.btn_gobackhome) {
			goHome();
		}
	}
	
	private void initActionBar() {
		ActionBarUtils.setupTitle(this, getCustomActionBar(), "居民健康卡");
	}

	private void goHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		// SINGLE_TOP reuses HomeActivity when it is already on top, instead of stacking another
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Activities already finishing are skipped and home screens are kept, so the stack
		// collapses to home.
		for(Activity activity:PalmHospitalApplication.activities){
			if(!activity.isFinishing() && !(activity instanceof HomeActivity)){
				activity.finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this screen first; goHome then starts home and closes the rest.
		super.onBackPressed();
		goHome();
	}
}
