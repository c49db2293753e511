/*
 * Tracks the row count across onScroll calls to decide when to call onLoadMore. loading,
 * currentPage and previousTotalItemCount are its only state, and onScrollStateChanged does
 * nothing.
 */
package com.zendavio.basebookingapp.tools;

import android.widget.AbsListView;

/**
 * Asks for the next page of a list when the user scrolls near its end. A page counts as loaded
 * once the list has grown; a list that shrinks (a refresh) starts again at the first page.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many rows may remain below the visible ones before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while a page is awaited; no further page is requested until the list grows.
     */
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list that has shrunk resets the page count. Only an empty list also sets loading, so
        // the next growth after that counts as page 1 again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // Growth while loading marks the awaited page as arrived. Example: the first 20 rows
        // arrive, so previousTotalItemCount becomes 20 and currentPage becomes 1.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Continuing that example with a threshold of 5: at firstVisibleItem 10 with 6 visible
        // rows, 10 + 6 + 5 = 21 >= 20, so onLoadMore(2, 20) is called once and loading blocks
        // repeat calls.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads the given page (the first is 1); totalItemsCount is the number of rows already in
     * the list.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
