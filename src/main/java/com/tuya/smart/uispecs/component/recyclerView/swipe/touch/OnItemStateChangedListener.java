/*
 * A single callback that receives the affected row's holder and its new action state code.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row of a swipe/drag list is picked up (drag or swipe) or let go (idle).
 */
public interface OnItemStateChangedListener {

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
