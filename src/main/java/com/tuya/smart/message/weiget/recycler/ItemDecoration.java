/*
 * Draws one divider drawable under each item of a vertical RecyclerView list. getItemOffsets
 * reserves the divider's intrinsic height below every item. onDraw paints the drawable into that
 * gap for each visible item, but only when the layout direction read at construction is
 * left-to-right.
 */
package com.tuya.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.utils.ResourceUtils;

/**
 * 菜单列表的 item 分割线
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final int layoutDirection;
    /**
     * 中部的分隔线
     */
    private final Drawable mMiddleDivider;

    public ItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // The direction is read once here, so a later change is not seen, and right-to-left lists
        // get the space but no divider.
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mMiddleDivider = ResourceUtils.getDrawable(recyclerView.getContext(), R.drawable.personal_recycler_menu_decoration);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space equal to the drawable's height is left below every item, the last one included.
        outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Visible children are walked by adapter position from the first visible one; a position
        // with no laid-out view is skipped.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (view != null && layoutDirection == RecyclerView.LAYOUT_DIRECTION_LTR) {
                //中间的分隔线
                drawDrawableMiddle(c, view);
            }
        }
    }

    /**
     * 绘制 view 的 middle背景
     */
    private void drawDrawableMiddle(Canvas c, View view) {
        //设置 drawable 显示的边界 相对于 view 的绘制位置
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider spans the item's full width and starts just below its bottom margin, filling
        // the gap reserved in getItemOffsets.
        mMiddleDivider.setBounds(view.getLeft(), view.getBottom() + p.bottomMargin,
                view.getRight(), view.getBottom() + p.bottomMargin + mMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }
}
