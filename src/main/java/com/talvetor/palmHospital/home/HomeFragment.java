/*
 * Builds the home screen from four parts. A ViewPager holds button pages made from the
 * home_buttons string array. Up to three page indicators track the current page. A health card
 * panel is filled asynchronously by HealthCardCallback, and a login prompt is shown or hidden by
 * login state in onStart. onViewCreated must call findViews first, since setupBanners,
 * loadHealthCard and the click listeners all use the views it looks up. The health card views and
 * client are package-private so HealthCardCallback can write and read them.
 */
package com.talvetor.palmHospital.home;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.accountManager.newpg.RegisterActivity;
import com.talvetor.palmHospital.task.GetEntityTask;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends RoboSherlockFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private RelativeLayout loginLayout;
    private Button loginButton;
    private TextView registerText;
    private ImageView bannerSelect;
    private ImageView bannerSelect2;
    private ImageView bannerSelect3;
    private RelativeLayout bannerLayout;
    /**
     * Written by HealthCardCallback once the card loads.
     */
    ImageView healthCardCode;
    TextView healthCardUserName;
    TextView healthCardUserNumber;
    private ImageView healthCardSide;
    private RelativeLayout infoLayout;
    private TextView nameText;
    @Inject
    private Application mApplication;
    @Inject
    HttpRequester client;
    @Inject
    ServerApi mStub;
    /**
     * Holds the indicators in page order, filled by setupBanners. onPageSelected indexes it by
     * page position, and it stays empty when there is only one page.
     */
    List<ImageView> bannerViews = new ArrayList<ImageView>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.home_fragment_old, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        setupBanners();
        loadHealthCard();
        this.loginButton.setOnClickListener(this);
        this.registerText.setOnClickListener(this);
    }

    /**
     * Each keyword in home_buttons yields a string id of the same name and a drawable id named
     * icon_<keyword>_selector. getIdentifier returns 0 when no such resource exists.
     */
    private void setupBanners() {
        List<Integer> textIds = new ArrayList<Integer>();
        List<Integer> iconIds = new ArrayList<Integer>();
        for (String keyword : getResources().getStringArray(
                R.array.home_buttons)) {
            int textId = this.getResources().getIdentifier(keyword, "string",
                    this.getActivity().getPackageName());
            int iconId = this.getResources().getIdentifier("icon_" + keyword + "_selector",
                    "drawable", this.getActivity().getPackageName());

            textIds.add(textId);
            iconIds.add(iconId);
        }
        // Page size defaults to 8 and is replaced by the max_page_num string only when that parses
        // as an integer.
        int maxPageNum = 8;
        try {
            maxPageNum = Integer.parseInt(getString(R.string.max_page_num));
        } catch (NumberFormatException e) {
        }

        List<HomeButtonsFragment> fragments = new ArrayList<HomeButtonsFragment>();
        // Splits off full pages while more than maxPageNum ids remain. With a page size of 8, 13
        // ids give one page of 8 and leave 5; 10 ids give one page of 8 and leave 2.
        while (textIds.size() > maxPageNum) {
            fragments.add(HomeButtonsFragment.newInstance(textIds
                    .subList(0, maxPageNum), iconIds
                    .subList(0, maxPageNum)));
            textIds = textIds.subList(maxPageNum, textIds.size());
            iconIds = iconIds.subList(maxPageNum, iconIds.size());
        }
        // The last page is padded with 0 ids until it holds more than half a page. With a page
        // size of 8, 2 leftover ids become 5 entries, while 5 leftover ids stay as they are.
        // Padding writes through the subList into the backing list; earlier pages keep their own
        // copies. With no ids at all, no page is created.
        if (textIds.size() > 0) {
            // pad the last page with empty slots
            while (textIds.size() <= maxPageNum / 2) {
                textIds.add(0);
                iconIds.add(0);
            }
            fragments.add(HomeButtonsFragment.newInstance(textIds, iconIds));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager(), fragments);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setOnPageChangeListener(this);
        // Only three indicator views exist. Three or more pages use all of them, two pages hide
        // the third, and one page or none hides all three and leaves bannerViews empty.
        if (fragments.size() >= 3) {
            this.bannerViews.add(this.bannerSelect);
            this.bannerViews.add(this.bannerSelect2);
            this.bannerViews.add(this.bannerSelect3);
        } else if (fragments.size() == 2) {
            this.bannerSelect3.setVisibility(View.GONE);
            this.bannerViews.add(this.bannerSelect);
            this.bannerViews.add(this.bannerSelect2);
        } else {
            this.bannerSelect.setVisibility(View.GONE);
            this.bannerSelect2.setVisibility(View.GONE);
            this.bannerSelect3.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        this.viewPager = (ViewPager) getView().findViewById(R.id.homeContainer);
        this.infoLayout = (RelativeLayout) getView().findViewById(R.id.info_layout);
        this.loginLayout = ((RelativeLayout) getView().findViewById(R.id.login_layout));
        this.loginButton = ((Button) getView().findViewById(R.id.login));
        this.registerText = ((TextView) getView().findViewById(R.id.register));
        this.bannerSelect = ((ImageView) getView().findViewById(R.id.banner_select));
        this.bannerSelect2 = ((ImageView) getView().findViewById(R.id.banner_select2));
        this.bannerSelect3 = ((ImageView) getView().findViewById(R.id.banner_select3));
        this.healthCardCode = ((ImageView) getView().findViewById(R.id.health_card_code));
        this.bannerLayout = ((RelativeLayout) getView().findViewById(R.id.banner_layout));
        this.nameText = ((TextView) getView().findViewById(R.id.name));
        this.healthCardUserName = ((TextView) getView().findViewById(R.id.health_card_user_name));
        this.healthCardUserNumber = ((TextView) getView().findViewById(R.id.health_card_user_number));
        this.healthCardSide = ((ImageView) getView().findViewById(R.id.health_card_side));
        this.healthCardSide.setOnClickListener(new HealthCardClickListener(this));
    }

    /**
     * Loads the card without a progress indicator, passing getEmergencyContact of a new
     * PersonalInfo as the task argument. The result arrives in HealthCardCallback.
     */
    private void loadHealthCard() {
        new GetEntityTask(getActivity(), new PersonalInfo()
                .getEmergencyContact(), new HealthCardCallback(this)).setShowProgress(false).execute();
    }

    /**
     * Runs on every start, so the login prompt reflects a login made in LoginActivity once the
     * user comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateLoginState(this.mStub.isLoggedIn());
    }

    /**
     * The info layout ends up hidden in both states; only the login layout's visibility depends on
     * loggedIn.
     */
    private void updateLoginState(boolean loggedIn) {
        if (loggedIn) {
            this.loginLayout.setVisibility(View.GONE);
            this.nameText.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            getUserName();
        } else {
            this.infoLayout.setVisibility(View.GONE);
            this.loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.register) {
            openRegister();
        } else if (id == R.id.login) {
            openLogin();
        }
    }

    private void openRegister() {
        startActivity(RegisterActivity.createIntent(getActivity()));
    }

    private void openLogin() {
        startActivity(LoginActivity.createIntent(getActivity()));
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Resets every indicator to the unselected drawable before marking the one at position, so
     * exactly one shows as selected.
     */
    @Override
    public void onPageSelected(int position) {
        for (ImageView imageView : this.bannerViews) {
            imageView.setImageResource(R.drawable.banner_select);
        }
        this.bannerViews.get(position).setImageResource(
                R.drawable.banner_selected);
    }

    /**
     * Reads the email from the application's PersonalInfo, returning null when it is null or
     * empty.
     */
    private String getUserName() {
        String name = ((PalmHospitalApplication) getActivity().getApplication()).getPersonalInfo().getEmail();
        return (name == null) || (name.length() == 0) ? null : name;
    }
}
