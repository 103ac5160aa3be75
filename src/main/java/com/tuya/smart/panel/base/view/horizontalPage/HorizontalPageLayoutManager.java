/*
 * Horizontal grid layout manager that forces every item's width to a fraction of the list width,
 * so that columns items fill one list-wide page.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right in pages of rows x columns, each item a column wide.
 */
public class HorizontalPageLayoutManager extends GridLayoutManager {
    private final int columns;

    public HorizontalPageLayoutManager(int rows, int columns) {
        // GridLayoutManager's span count becomes the rows, because in horizontal orientation the
        // spans stack vertically.
        super(null, rows, RecyclerView.HORIZONTAL, false);
        this.columns = columns;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Rejecting params of any other width makes RecyclerView regenerate them; for example,
        // width 1080 with 4 columns gives 270px.
        return lp.width == getWidth() / columns && super.checkLayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams params = super.generateLayoutParams(lp);
        params.width = getWidth() / columns;
        return params;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
        params.width = getWidth() / columns;
        return params;
    }
}
