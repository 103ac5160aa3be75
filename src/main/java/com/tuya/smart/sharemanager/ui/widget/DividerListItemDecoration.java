/*
 * Converts the gap from dp to px once in the constructor, then offsets every item except the first
 * by that gap on its left side.
 */
package com.tuya.smart.sharemanager.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a gap of the given dp between the items of a horizontal list.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacePx;

    public DividerListItemDecoration(Context context, int spaceDp) {
        // Rounded to whole pixels; for example, 8 dp at density 2.75 gives 22 px.
        spacePx = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, so n items get n-1 gaps; a view being removed reports
        // NO_POSITION (-1) and also gets no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacePx;
        }
    }
}
