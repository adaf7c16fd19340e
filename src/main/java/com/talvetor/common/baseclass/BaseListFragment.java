/*
 * Ties a list fragment to loader 0 through a shared list that the loader appends to in place.
 * onActivityCreated configures the list view and sets the empty text. It then makes the adapter
 * over dataList and starts the loader, so list, adapter and loader must be wired in that order.
 * reload and NextPageLoader both act on loader id 0.
 */
package com.talvetor.common.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.common.view.PageListView;
import com.talvetor.palm.jiangsuplat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen part fed by a BaseListLoader: the loader appends to dataList (also called items),
 * which the adapter shows. A PageListView as the list asks the loader for the next page.
 */
public abstract class BaseListFragment<T> extends RoboSherlockListFragment
        implements LoaderManager.LoaderCallbacks<List<T>> {
    protected List<T> dataList = new ArrayList<T>();
    /**
     * items aliases dataList; clearing or filling one changes the other, and the adapter holds the
     * same object.
     */
    protected List<T> items = dataList;
    private BaseListAdapter<T> adapter;

    protected abstract BaseListAdapter<T> createAdapter(List<T> list);

    protected abstract String getEmptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hook for subclasses; by default it wires paging when the list is a PageListView.
        setupListView(getActivity(), getListView());
        // The empty view's text is set only when the layout supplies a TextView.
        View empty = getListView().getEmptyView();
        if (empty instanceof TextView) {
            ((TextView) empty).setText(getEmptyText());
        }
        adapter = createAdapter(dataList);
        setListAdapter(adapter);
        // Id 0 is the id that reload and NextPageLoader look up.
        getLoaderManager().initLoader(0, null, this);
    }

    protected void setupListView(Activity activity, ListView listView) {
        configureListView(activity, listView);
    }

    protected void configureListView(Activity activity, ListView listView) {
        if (listView instanceof PageListView) {
            ((PageListView) listView).setNextPageLoader(new NextPageLoader(this));
        }
    }

    public PageListView getPageListView() {
        // Throws ClassCastException if the layout's list is not a PageListView.
        return (PageListView) getListView();
    }

    public void reload() {
        // Clears the list first, so the restarted loader's first page is not appended to old rows.
        dataList.clear();
        adapter.notifyDataSetChanged();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        // The delivered copy is ignored; the adapter already shows dataList, which the loader
        // filled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }

    static class NextPageLoader implements Runnable {
        final BaseListFragment<?> fragment;

        NextPageLoader(BaseListFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Forces another load on the existing loader; its result is appended as the next page.
            fragment.getLoaderManager().getLoader(0).forceLoad();
        }
    }
}
