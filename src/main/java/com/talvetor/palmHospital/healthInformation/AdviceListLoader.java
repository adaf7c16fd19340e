/*
 * Loads the next page of health advice for AdviceListFragment. It reads and rewrites the
 * fragment's pagingInfo, so the paging state lives in the fragment, and it passes the page count
 * to the fragment's paged list view. Once pageNo equals a nonzero pageCount, it requests nothing
 * and returns null.
 */
package com.talvetor.palmHospital.healthInformation;

import android.content.Context;

import com.talvetor.common.baseclass.BaseListLoader;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class AdviceListLoader extends BaseListLoader {
    final AdviceListFragment fragment;

    AdviceListLoader(AdviceListFragment fragment,
                     Context context,
                     List<AdviceEntity> list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException,
            JSONException {
        return loadAdviceList();
    }

    public List<AdviceEntity> loadAdviceList()
            throws OperationFailedException,
            JSONException {
        // Stop once the last page has been loaded
        if (this.fragment.pagingInfo.pageCount == 0
                || this.fragment.pagingInfo.pageCount != this.fragment.pagingInfo.pageNo) {
            // The number is incremented before the request, so the first request asks for page 1
            // when pageNo starts at 0.
            fragment.pagingInfo.pageNo++;
            // The returned entity replaces pagingInfo, so the next call checks the pageNo and
            // pageCount it carries. For example, with pageCount 3 and pageNo 3, the next call
            // returns null.
            fragment.pagingInfo = fragment.mStub
                    .getNewsList(fragment.pagingInfo);
            fragment.getPageListView().setTotalPageNumber(this.fragment.pagingInfo.pageCount);
            return fragment.pagingInfo.articles;
        }

        return null;
    }
}
