/*
 * Watches scrolls of a list laid out by the given LinearLayoutManager and asks the subclass for
 * more rows through onLoadMore. previousTotal is the row count that must be passed before the next
 * call fires.
 */
package com.dorraro.latesthindi.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the last row shows. It fires once for each
 * count of rows: the loading row the list adds counts too, so it fires again only after the list
 * has grown past that. A list that shrinks below that count, as on a refresh, starts again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    /**
     * Starts at 1, so the first onLoadMore gets 2; it only ever grows.
     */
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // Worked example: a fire at 10 rows sets previousTotal to 11, so the reset needs 9 rows or
        // fewer; a list cleared to 0 qualifies, but one put back at exactly 10 does not.
        if (totalItemCount < previousTotal - 1) {
            previousTotal = 0;
        }
        if (totalItemCount > previousTotal
                && mLinearLayoutManager.findLastVisibleItemPosition() == totalItemCount - 1) {
            // The +1 covers the loading row: with 10 rows it fires and expects 11, and it fires
            // again only once the next page takes the list past 11.
            previousTotal = totalItemCount + 1;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
