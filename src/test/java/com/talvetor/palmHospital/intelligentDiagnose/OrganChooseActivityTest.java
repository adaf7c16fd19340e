/*
 * Drives the organ-choice diagnosis screen under Robolectric against the server that
 * HospitalStandIn starts before each test and stops after it. The test picks an organ, then a
 * symptom, answers one yes-or-no question, and checks the advice and the suggested department.
 */
package com.talvetor.palmHospital.intelligentDiagnose;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrganChooseActivityTest {
    @Before
    public void setUp() throws Exception {
        HospitalStandIn.start(false);
    }

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    /**
     * Builds the row view fresh from the adapter instead of reading a laid-out child, so it works
     * before the ListView has drawn anything; it assumes every row view is a TextView.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void organSymptomAndAnswersLeadToTheDepartment() throws Exception {
        // The diagnosis is asked for the hospital whose detail the home screen stored.
        HospitalStandIn.openHome();
        OrganChooseActivity activity = Robolectric.buildActivity(OrganChooseActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.organ_list);
        TextView question = (TextView) activity.findViewById(R.id.organ_question);
        // Lists load asynchronously, so each step polls with waitFor until the screen reaches the
        // expected state; the test expects two organs at the start.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("头部", row(list, 0));
        // A click on position 0 moves the screen to its next stage: the question text changes and
        // the same ListView is refilled with that stage's choices.
        list.performItemClick(null, 0, 0);
        waitFor(() -> "请选择症状".contentEquals(question.getText()));
        assertEquals("头痛", row(list, 0));
        list.performItemClick(null, 0, 0);
        waitFor(() -> "是否伴有发热？".contentEquals(question.getText()));
        // Answering no ends the questions; the list then holds a single department and the
        // question view shows the advice.
        activity.findViewById(R.id.organ_no).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("可能为紧张性头痛，建议就诊神经内科。", question.getText().toString());
        assertEquals("神经内科", row(list, 0));
    }
}
