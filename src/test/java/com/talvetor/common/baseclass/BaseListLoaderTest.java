/*
 * Checks that a BaseListLoader subclass leaves the shared list alone in loadInBackground and adds
 * a page to it only in deliverResult. Its loadData returns or throws whatever is in next. A null
 * result and a thrown JSONException both leave the list as it was.
 */
package com.talvetor.common.baseclass;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListLoaderTest {
    /**
     * The next loadData outcome: a list is returned as the page, an Exception is thrown, and null
     * gives no data.
     */
    Object next;

    @Test
    public void aPageIsAppendedOnDeliveryWhileNoneOrAFailureKeepsTheList() {
        List<String> shared = new ArrayList<String>(Arrays.asList("a"));
        BaseListLoader<String> loader = new BaseListLoader<String>(RuntimeEnvironment.getApplication(), shared) {
            @Override
            public Object loadData() throws Exception {
                if (next instanceof Exception) {
                    throw (Exception) next;
                }
                return next;
            }
        };
        next = Arrays.asList("b", "c");
        List<String> page = loader.loadInBackground();
        assertEquals("the background thread leaves the shown list alone", Arrays.asList("a"), shared);
        loader.deliverResult(page);
        // A null result is delivered next, and the shown list must not change.
        next = null;
        loader.deliverResult(loader.loadInBackground());
        // A failing load is delivered last. Its exception does not reach the test, and the list
        // keeps its contents.
        next = new JSONException("bad reply");
        loader.deliverResult(loader.loadInBackground());
        // Only the first delivery added anything, so "b" and "c" follow the seed "a".
        assertEquals(Arrays.asList("a", "b", "c"), shared);
    }
}
