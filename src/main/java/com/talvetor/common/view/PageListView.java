/*
 * A ListView that listens to its own scrolling and runs a loader supplied by the caller when the
 * user stops on the last row and pages remain. Callers set the total page count and the loader.
 * The view keeps its own page counter, which starts at 1.
 */
package com.talvetor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that asks for the next page when it is scrolled to its end while pages are left.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {
    private volatile int totalPageNumber;
    private int pageNumber = 1;
    private Runnable nextPageLoader;

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to itself, so a listener set later by a caller replaces this paging
        // check.
        setOnScrollListener(this);
    }

    public void setTotalPageNumber(int totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    public void setNextPageLoader(Runnable nextPageLoader) {
        this.nextPageLoader = nextPageLoader;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four conditions must hold: scrolling has stopped, the last row is visible, the
        // counter is below the total, and a loader is set. A total left at 0 or 1 never triggers a
        // load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && pageNumber < totalPageNumber && nextPageLoader != null) {
            // The counter rises before the loader runs. With a total of 3, the loader runs at most
            // twice as the counter goes 1→2→3, and the counter is never reset.
            pageNumber++;
            nextPageLoader.run();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
