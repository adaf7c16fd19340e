/*
 * Shows the paged health advice list and opens the detail screen for a tapped item. pagingInfo
 * holds the current page number and page count. It is reset in onCreateView, then advanced and
 * replaced by AdviceListLoader on each load. Its numbers go, with the tapped AdviceEntity, into
 * the intent extras that DetailAdviceActivity reads. The adapter and the empty-list text reach
 * BaseListFragment through the overrides below.
 */
package com.talvetor.palmHospital.healthInformation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.baseclass.BaseListFragment;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.AdviceEntity;
import com.talvetor.server.entity.AdviceListEntity;

import java.util.List;

public class AdviceListFragment extends BaseListFragment<AdviceEntity> {
    /**
     * Stays null until onCreateView runs, so the loader must not read it before the view exists.
     */
    AdviceListEntity pagingInfo = null;

    @Inject
    ServerApi mStub;

    public static Fragment newInstance() {
        return new AdviceListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.pagingInfo = new AdviceListEntity();
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.health_advice_list_result,
                container, false);
    }

    @Override
    protected void configureListView(Activity activity, ListView listView) {
        super.configureListView(activity, listView);
        listView.setDivider(null);
        listView.setBackgroundResource(R.drawable.global_bg);
        // setDivider resets the divider height, so the height must be set after it to keep a gap
        // between rows with no line drawn.
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.list_divider_height));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Rows whose position is at or past the end of dataList open nothing.
        if (position < dataList.size()) {
            Intent intent = new Intent(getActivity(),
                    DetailAdviceActivity.class);
            // These are the numbers of the most recently loaded page, whichever page the tapped
            // item came from.
            intent.putExtra(EXTRA_ADVICE_CURRENTPAGENUM, pagingInfo.pageNo);
            intent.putExtra(EXTRA_ADVICE_PAGECOUNT, pagingInfo.pageCount);
            intent.putExtra(EXTRA_ADVICE_CONTENT, dataList.get(
                    position));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public Loader<List<AdviceEntity>> onCreateLoader(int id, Bundle args) {
        return new AdviceListLoader(this, getActivity(), dataList);
    }

    @Override
    protected BaseListAdapter<AdviceEntity> createAdapter(
            List<AdviceEntity> list) {
        return new AdviceListAdapter(getActivity(), list);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.health_no_data);
    }

    public static final String EXTRA_ADVICE_CURRENTPAGENUM = "com.talvetor.palm.generalhospital.extra.ADVICE_CURRENTPAGENUM";

    public static final String EXTRA_ADVICE_PAGECOUNT = "com.talvetor.palm.generalhospital.extra.ADVICE_PAGECOUNT";

    public static final String EXTRA_ADVICE_CONTENT = "com.talvetor.palm.generalhospital.extra.ADVICE_CONTENT";
}
