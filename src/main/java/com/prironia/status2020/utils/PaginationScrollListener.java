/*
 * Scroll listener for lists using a LinearLayoutManager. On each scroll it toggles a floating
 * button depending on whether the first item has scrolled away, and asks for more items once the
 * last loaded item is on screen. Subclasses supply the paging state and actions.
 */
package com.prironia.status2020.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLayoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        // Position 0 at the top hides the button, and so does -1 for an empty list.
        if (firstVisibleItemPosition > 0) {
            showFabButton();
        } else {
            hideFabButton();
        }

        if (!isLoading() && !isLastPage()) {
            // Example: 5 visible children starting at position 15 of 20 items gives 20 >= 20, so
            // the next page is requested. isLoading must turn true before this returns, or further
            // scroll events request again.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void showFabButton();

    public abstract void hideFabButton();
}
