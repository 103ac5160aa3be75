/*
 * Reserves a fixed gap right of and below every child of a RecyclerView and paints those gaps in
 * one colour. The Builder turns dimension resources into pixels through its Context and holds the
 * colour, and build() copies these values into the immutable decoration. getItemOffsets makes room
 * for the gaps, and onDraw fills the same strips beneath the children. Both methods therefore rely
 * on the same two spans.
 */
package com.tuya.smart.activator.result.success.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the tags of a grid or flex list (right and below each tag), painted in one colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mPaint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left and top stay 0, so the first column and first row sit flush with the list's edges.
        // For example, spans of 8 and 12 px give every child the rect (0, 0, 8, 12).
        outRect.set(0, 0, mHorizontalSpan, mVerticalSpan);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // This is the right-hand strip, stretched down by the vertical span so that the corner
            // where the right and bottom gaps meet is painted too.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHorizontalSpan, child.getBottom() + mVerticalSpan, mPaint);
            // This is the bottom strip, from the child's left edge to its right edge; the corner
            // beyond it was already painted by the rect above.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mVerticalSpan, mPaint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Both spans stay 0 px until they are set, which means no gap.
         */
        private int horizontalSpan;
        private int verticalSpan;
        /**
         * The colour stays 0 when setColor is never called, which is a fully transparent colour
         * int, so the gaps show nothing.
         */
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /** The gap right of each tag, from a dimension resource. */
        public Builder setHorizontalSpan(int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** The gap below each tag, from a dimension resource. */
        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
