/*
 * Draws horizontal divider lines under items of a vertical menu list when the item's MenuBean
 * carries a BorderBean. getItemOffsets reserves space below an item equal to the chosen drawable's
 * intrinsic height, and onDraw then paints that drawable into the reserved gap, so both methods
 * need to pick the same divider for an item. Both look the item up through the adapter by
 * position, and the divider drawables and the layout direction are fixed when the decoration is
 * built.
 */
package com.tuya.smart.safety.base.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ResourceUtils;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.MenuBean;

public class AccountDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Read once at construction from the list's layout manager, so a later change of direction is
     * not seen; onDraw draws only when this is 0.
     */
    private final int layoutDirection;
    private final AccountAdapter mAdapter;

    private final Drawable mMiddleDivider;
    private final Drawable mThinMiddleDivider;

    /**
     * Left inset used only by the thin divider: 15dp converted to pixels, so 30px at a density of
     * 2. With mMarginEnd at 0 the thin line runs to the item's right edge.
     */
    private int mMarginStart = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 15);
    private int mMarginEnd = 0;

    public AccountDecoration(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, AccountAdapter accountAdapter) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
        this.layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = accountAdapter;

        this.mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.menu_list_thin_middle);

        this.mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.personal_recycler_menu_decoration);
    }

    /**
     * Same as the other constructor, but takes drawable resource ids so the caller can swap both
     * divider images.
     */
    public AccountDecoration(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, AccountAdapter accountAdapter, int thinMiddleDividerId, int middleDividerId) {
        this.mRecyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
        this.layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = accountAdapter;

        this.mThinMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), thinMiddleDividerId);

        this.mMiddleDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), middleDividerId);
    }

    //为分割线在每项底部预留空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position is used straight as an adapter index; a view that is being removed can report
        // NO_POSITION (-1), which reserves no space.
        int childPosition = mRecyclerView.getChildAdapterPosition(view);
        if (childPosition == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        MenuBean menuBean = mAdapter.getItem(childPosition);
        BorderBean borderBean = menuBean.getBorderBean();
        // With no border, no space is reserved; a BorderBean with neither flag set leaves outRect
        // as passed in.
        if (borderBean == null) {
            outRect.set(0, 0, 0, 0);
        } else{
            //中间显示横线
            if(borderBean.isMiddle()){
                // isMiddle is tested before isThinMiddle here, while onDraw tests them the other
                // way round, so with both flags set the full divider's height is reserved but the
                // thin divider is drawn.
                outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
            }
            //中间显示细横线
            else if(borderBean.isThinMiddle()){
                outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
            }
        }
    }

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //获取当前可见项的第一项
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

        //获取当前可见项的个数
        int childCount = layoutManager.getChildCount();
        // Walks adapter positions from firstVisiblePos to firstVisiblePos + childCount - 1; for
        // example, first visible 3 with 5 children covers positions 3 to 7. With no children the
        // loop does not run.
        for (int i = 0; i < childCount; i++) {
            // findViewByPosition returns null for a position that has no laid-out view, and such
            // positions are skipped below.
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstVisiblePos + i);
            //仅在从左到右布局时绘制
            if (view != null && layoutDirection == 0) {
                MenuBean menuBean = mAdapter.getItem(i + firstVisiblePos);
                BorderBean borderBean = menuBean.getBorderBean();
                //优先级
                if (borderBean != null){
                    if(borderBean.isThinMiddle()){
                        drawDrawableThinMiddle(c, view);
                    }else if(borderBean.isMiddle()){
                        drawDrawableMiddle(c, view);
                    }
                }
            }
        }
    }

    //绘制中间分割线
    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider spans the item's full width and starts just below its bottom margin, inside
        // the gap getItemOffsets reserved; for example, bottom 200, bottomMargin 0 and intrinsic
        // height 2 give a top of 200 and a bottom of 202.
        mMiddleDivider.setBounds(view.getLeft(), view.getBottom() + params.bottomMargin,
                view.getRight(), view.getBottom() + params.bottomMargin + mMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mMiddleDivider);
    }

    //绘制中间分割线位移
    private void drawDrawableThinMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Same vertical placement as the full divider, but inset by mMarginStart on the left and
        // by mMarginEnd on the right.
        mThinMiddleDivider.setBounds(view.getLeft() + mMarginStart, view.getBottom() + params.bottomMargin,
                view.getRight() - mMarginEnd, view.getBottom() + params.bottomMargin + mThinMiddleDivider.getIntrinsicHeight());
        drawDrawable(c, mThinMiddleDivider);
    }

    /**
     * Draws with the bounds set last, so setBounds has to be called before this.
     */
    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }
}
