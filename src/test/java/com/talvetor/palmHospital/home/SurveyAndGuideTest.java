package com.talvetor.palmHospital.home;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveyAndGuideTest {
    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    @Test
    public void surveyListShowsTheHospitalsSurveysLastFirstAndOpensOne() throws Exception {
        HospitalStandIn.start(true);
        HospitalStandIn.openHome();
        DiaoChaActivity activity = Robolectric.buildActivity(DiaoChaActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Two surveys come back. Row 0 is a plain TextView holding its title, and clicking it
        // opens the web screen for survey id 2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("住院服务调查", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/h5/survey.html?id=2", web.getStringExtra("WebActivity.web_url"));
    }

    @Test
    public void guideShowsItsButtonOnTheLastPageAndEntersHome() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View button = activity.findViewById(R.id.pass_guide);
        // Three pages, with the button hidden at first. Moving to index 2, the last page, makes it
        // visible.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        // From a normal start the button opens the home screen.
        button.performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideFromTheSettingsOnlyCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("type", "fromSetting");
        // With type "fromSetting" the button reads "确定", and clicking it finishes the guide
        // without starting any screen.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        Button button = (Button) activity.findViewById(R.id.pass_guide);
        assertEquals("确定", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void visitFlowShowsItsSteps() throws Exception {
        HospitalStandIn.start(true);
        LiuChengActivity activity = Robolectric.buildActivity(LiuChengActivity.class).setup().get();
        // The title is in the action bar's custom view, not the activity's content, so it is found
        // through getSupportActionBar.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_title_txt);
        assertEquals("就诊流程", title.getText().toString());
    }
}
