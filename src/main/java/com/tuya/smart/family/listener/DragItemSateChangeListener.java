/*
 * Recolors a RecyclerView row while it is being dragged and restores the normal selector
 * background when the drag ends, so the moving item stands out from the others.
 */
package com.tuya.smart.family.listener;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class DragItemSateChangeListener implements OnItemStateChangedListener {
    /**
     * Used only to load the selector drawable when a row returns to idle.
     */
    private Context mContext;

    public DragItemSateChangeListener(Context context) {

        mContext = context;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A drag gives the row theme color B6 at 0.9 alpha, and idle brings back
        // family_selector_normal. A swipe matches neither branch and leaves the background
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(TyTheme.INSTANCE.colorWithAlpha(TyTheme.INSTANCE.getB6(), 0.9f));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(mContext, R.drawable.family_selector_normal));
        }
    }

}
