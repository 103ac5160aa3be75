/*
 * Sets the horizontal spacing for camera-lock rows. With a nonzero itemWidth it pushes the item
 * right so it sits centered on the screen. With zero it adds a leading gap before the first item
 * and a trailing gap after each item.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.camera.ui.R;

public class CameraLockItemDecoration extends RecyclerView.ItemDecoration {

    private int itemBeginSpace;
    private int itemSpace;
    private int itemWidth;

    public CameraLockItemDecoration(Context context) {
        // An itemWidth of 0 selects list spacing instead of centering.
        this(context, 0);
    }

    public CameraLockItemDecoration(Context context, int itemWidth) {
        itemBeginSpace = context.getResources().getDimensionPixelSize(R.dimen.dp_61);
        itemSpace = context.getResources().getDimensionPixelSize(R.dimen.dp_24);
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect to zero, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        if(itemWidth != 0){
            // center the single item horizontally on screen
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenWidth = display.getWidth();
            // Example: screen width 1080 px and itemWidth 300 px give a left offset of (1080 -
            // 300) / 2 = 390.
            outRect.left = (screenWidth - itemWidth) / 2;
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = itemBeginSpace;
        }
        // Every item, including the last, gets the same right gap.
        outRect.right = itemSpace;
    }
}
