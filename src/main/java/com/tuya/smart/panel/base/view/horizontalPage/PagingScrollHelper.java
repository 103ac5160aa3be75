/*
 * Pager behaviour for a horizontal RecyclerView: setUpRecycleView attaches a snap helper and an
 * idle-state listener. It must be called before getPageCount or reset, which both use the list it
 * stores.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a horizontal list a page (its width) at a time and tells which page shows.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mListener;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mListener != null && view.getWidth() > 0) {
                    // The page is the scroll offset over the width, rounded: offset 2160 at width
                    // 1080 gives 2, and offset 1700 gives 1.57, so also 2.
                    mListener.onPageChange(Math.round((float) view.computeHorizontalScrollOffset() / view.getWidth()));
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mListener = listener;
    }

    public int getPageCount() {
        int width = mRecyclerView.getWidth();
        // Ceiling of range over width: range 2500 at width 1080 gives 3579/1080 = 3; an unmeasured
        // list gives 0.
        return width == 0 ? 0 : (mRecyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }

    public void reset() {
        mRecyclerView.scrollToPosition(0);
    }
}
