/*
 * Shows a horizontal pager of guide pages and up to five dot indicators. The pages are built from
 * two string arrays that name drawable and color resources. A pass button appears only on the last
 * page. When the launch intent's "type" extra is "fromSetting", the button text changes and it
 * uses GuideSkipListener; otherwise it uses GuideEnterListener.
 */
package com.talvetor.palmHospital.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvetor.common.baseclass.BaseSessionGuardActivity;
import com.talvetor.palm.jiangsuplat.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseSessionGuardActivity implements ViewPager.OnPageChangeListener {

    private DirectionalViewPager pager;
    private Button passButton;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;
    /**
     * Holds only the dots that are in use, in page order. updateIndicators walks this list, so its
     * size acts as the page count there.
     */
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    String source;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
        	// source stays null when there is no intent or no "type" extra, which selects the
        	// GuideEnterListener branch.
        	source = intent.getStringExtra("type");
        }
        initViews();
        setupPager();
    }

    private void initViews() {
        setContentView(R.layout.activity_guide);
        pager = (DirectionalViewPager) findViewById(R.id.pager);
        passButton = (Button) findViewById(R.id.pass_guide);
        indicator1 = (ImageView) findViewById(R.id.imgIndication_01);
        indicator2 = (ImageView) findViewById(R.id.imgIndication_02);
        indicator3 = (ImageView) findViewById(R.id.imgIndication_03);
        indicator4 = (ImageView) findViewById(R.id.imgIndication_04);
        indicator5 = (ImageView) findViewById(R.id.imgIndication_05);
	}

	private void setupPager() {
        String[] pics = getResources().getStringArray(R.array.guide_pics);
        String[] colors = getResources().getStringArray(R.array.guide_colors);
        // The page count is the shorter of the two arrays. For example, 4 pictures and 3 colors
        // give 3 pages, and the fourth picture is ignored.
        int count = (pics.length < colors.length) ? pics.length : colors.length;
        int[] picIds = new int[count];
        int[] colorIds = new int[count];
        String packageName = this.getPackageName();
        for (int i = 0; i < count; i++) {
            // getIdentifier resolves each name in this package at run time and returns 0 when no
            // resource has that name.
            picIds[i] = this.getResources().getIdentifier(pics[i], "drawable",
                    packageName);
            colorIds[i] = this.getResources().getIdentifier(colors[i],
                    "color", packageName);
        }
        setIndicatorVisibility(count);
        pager.setOrientation(DirectionalViewPager.HORIZONTAL);
        pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(),
                picIds, colorIds));
        pager.setOnPageChangeListener(this);
        if ("fromSetting".equals(source)) {
        	passButton.setText("确定");
        	passButton.setOnClickListener(new GuideSkipListener(GuideActivity.this));
        } else {
	        passButton.setOnClickListener(new GuideEnterListener(GuideActivity.this));
        }
        // The pager does not report its starting page to the listener, so page 0 is marked here.
        updateIndicators(0);
    }

	/**
	 * Hides the unused dots and lists the used ones. A count of 1 hides all five dots and lists
	 * none. Counts of 2 to 4 keep the first count dots. Any other count, including 0 or more than
	 * 5, lists all five.
	 */
	private void setIndicatorVisibility(int count) {
		switch (count) {
		case 1:
			indicator1.setVisibility(View.GONE);
			indicator2.setVisibility(View.GONE);
			indicator3.setVisibility(View.GONE);
			indicator4.setVisibility(View.GONE);
			indicator5.setVisibility(View.GONE);
			break;
		case 2:
			indicator3.setVisibility(View.GONE);
			indicator4.setVisibility(View.GONE);
			indicator5.setVisibility(View.GONE);
			indicators.add(indicator1);
			indicators.add(indicator2);
			break;
		case 3:
			indicator4.setVisibility(View.GONE);
			indicator5.setVisibility(View.GONE);
			indicators.add(indicator1);
			indicators.add(indicator2);
			indicators.add(indicator3);
			break;
		case 4:
			indicator5.setVisibility(View.GONE);
			indicators.add(indicator1);
			indicators.add(indicator2);
			indicators.add(indicator3);
			indicators.add(indicator4);
			break;
		default:
			indicators.add(indicator1);
			indicators.add(indicator2);
			indicators.add(indicator3);
			indicators.add(indicator4);
			indicators.add(indicator5);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateIndicators(position);
	}

    /**
     * The selected dot's drawable gets level 1 and every other listed dot gets level 0. The pass
     * button shows on the last page. For example, with 3 dots, index 2 shows it and indices 0 and
     * 1 hide it.
     */
    private void updateIndicators(int index) {
        int count = indicators.size();
        for (int i = 0; i < count; i++) {
            Drawable image = indicators.get(i).getDrawable();
            if (index == i) {
                image.setLevel(1);
            } else {
                image.setLevel(0);
            }
        }
        // An empty list (a single page) shows the button at once. INVISIBLE keeps the button's
        // space in the layout.
        if (count == 0 || index == count - 1) {
            passButton.setVisibility(View.VISIBLE);
        } else {
            passButton.setVisibility(View.INVISIBLE);
        }
    }
}
