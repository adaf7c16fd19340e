package com.talvetor.palmHospital.healthInformation;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.standin.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthConsultTest {
    @Before
    public void setUp() throws Exception {
        // 13 articles: a first page of 10 (the server's page size) and a second of 3.
        HospitalStandIn.start(false);
        // Each added article gets an id, title and content built from its index; for example, i =
        // 3 gives "x3", "文章3" and "内容3".
        for (int i = 0; i < 10; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("articleId", "x" + i);
            article.addProperty("title", "文章" + i);
            article.addProperty("content", "内容" + i);
            HospitalServer.data().getAsJsonArray("articles").add(article);
        }
    }

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    @Test
    public void adviceListPagesAndOpensTheArticle() throws Exception {
        HealthConsultActivity activity = Robolectric.buildActivity(HealthConsultActivity.class).setup().get();
        AdviceListFragment fragment = (AdviceListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.advice_list_container);
        ListView list = fragment.getListView();
        // The list fills after setup returns, so the test waits for the first page before reading
        // the paging fields.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(1, fragment.pagingInfo.pageNo);
        assertEquals(2, fragment.pagingInfo.pageCount);
        // Forcing loader 0 to load again fetches the next page. That appends the last three rows
        // and moves pageNo from 1 to 2.
        fragment.getLoaderManager().getLoader(0).forceLoad();
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(2, fragment.pagingInfo.pageNo);
        // Row 0 shows content that none of the loop's articles has, so the head of the list comes
        // from the server's own article data.
        TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.advice_content);
        assertEquals("勤洗手、多通风，高危人群可接种流感疫苗。", content.getText().toString());

        fragment.onListItemClick(list, null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailAdviceActivity detail = Robolectric.buildActivity(DetailAdviceActivity.class, intent).setup().get();
        TextView body = (TextView) detail.findViewById(R.id.advice_content);
        waitFor(() -> body.getText().length() > 0);
        assertEquals("冬季如何预防流感", ((TextView) detail.findViewById(R.id.advice_title)).getText().toString());
        assertEquals("勤洗手、多通风，高危人群可接种流感疫苗。", body.getText().toString());
    }

    @Test
    public void missingArticleIsToldAndClosed() throws Exception {
        // No article has the id "none", so the detail screen's lookup finds nothing; the test
        // expects a toast and a finished activity rather than an empty screen.
        AdviceEntity gone = new AdviceEntity();
        gone.articleId = "none";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailAdviceActivity.class)
                .putExtra(AdviceListFragment.EXTRA_ADVICE_CONTENT, gone)
                .putExtra(AdviceListFragment.EXTRA_ADVICE_CURRENTPAGENUM, 1)
                .putExtra(AdviceListFragment.EXTRA_ADVICE_PAGECOUNT, 1);
        DetailAdviceActivity detail = Robolectric.buildActivity(DetailAdviceActivity.class, intent).setup().get();
        waitFor(detail::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
