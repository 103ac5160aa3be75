/*
 * Draws per-item dividers for a menu list whose items each carry a BorderBean that chooses the
 * divider style. getItemOffsets reserves space below an item for the regular or the thin divider,
 * and onDraw paints the matching drawable for each visible item when the list is left-to-right.
 * Both passes ask the adapter for the item's MenuBean by adapter position. Items without a
 * BorderBean get no space and no divider. The thin divider is inset from the left edge.
 */
package com.tuya.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uiadapter.R;
import com.tuya.smart.utils.ResourceUtils;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.MenuBean;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final int layoutDirection;
    private final MenuList2Adapter mAdapter;
    /**
     * 中部的细分隔线
     */
    private final Drawable mThinMiddleDivider;
    /**
     * 中部的分隔线
     */
    private final Drawable mMiddleDivider;

    /**
     * 分段的边距
     */
    private int mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15f);
    /**
     * The thin divider is inset by mMarginStart on the left and by this value on the right; only
     * the left inset is non-zero.
     */
    private int mMarginEnd = 0;

    public MenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuList2Adapter menuListAdapter) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mAdapter = menuListAdapter;
        mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), com.tuya.smart.message.R.drawable.personal_recycler_menu_decoration);
    }


    /**
     * Works like the first constructor, but the caller passes the two drawable resource IDs in
     * place of the defaults.
     */
    public MenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, MenuList2Adapter menuListAdapter, int mThinMiddleDivider, int mMiddleDivider) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mAdapter = menuListAdapter;
        this.mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), mThinMiddleDivider);
        this.mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), mMiddleDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item is found by the view's adapter position, so its border style decides the gap.
        int childAdapterPosition = mRecyclerView.getChildAdapterPosition(view);
        MenuBean menuBean = mAdapter.getItem(childAdapterPosition);
        BorderBean borderBean = menuBean.getBorderBean();
        // Items without a border get no extra space.
        if (borderBean == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // When the bean reports neither style, outRect is left as passed in.
            if (borderBean.isMiddle()) {
                outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
            } else if (borderBean.isThinMiddle()) {
                outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Positions are taken as firstItem + i, treating the visible views as one contiguous run
        // of adapter positions.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (view != null && layoutDirection == RecyclerView.LAYOUT_DIRECTION_LTR) {
                // The same adapter position as the view is used, so the drawn style matches the
                // gap reserved for that item.
                MenuBean menuBean = mAdapter.getItem(firstItem + i);
                BorderBean borderBean = menuBean.getBorderBean();
                if (borderBean != null) {
                    // Here the thin style is checked before the regular one.
                    if (borderBean.isThinMiddle()) {
                        //中间的分隔线
                        drawDrawableThinMiddle(c, view);
                    } else if (borderBean.isMiddle()) {
                        drawDrawableMiddle(c, view);
                    }
                }
            }
        }
    }

    /**
     * 绘制 view 的 middle背景
     */
    private void drawDrawableMiddle(Canvas c, View view) {
        //设置 drawable 显示的边界 相对于 view 的绘制位置
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        mMiddleDivider.setBounds(view.getLeft(), view.getBottom() + p.bottomMargin,
                view.getRight(), view.getBottom() + p.bottomMargin + mMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mMiddleDivider);
    }

    /**
     * 绘制 view 的 thin middle背景
     */
    private void drawDrawableThinMiddle(Canvas c, View view) {
        //设置 drawable 显示的边界 相对于 view 的绘制位置
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With an item spanning 0 to 1080 px and a start inset that comes to 45 px, the bounds run
        // from 45 to 1080, because mMarginEnd is 0.
        mThinMiddleDivider.setBounds(view.getLeft() + mMarginStart, view.getBottom() + p.bottomMargin,
                view.getRight() - mMarginEnd, view.getBottom() + p.bottomMargin + mThinMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }
}
