package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * A row layout whose side menu opens by a horizontal swipe.
 */
public interface SwipeHorizontal {
}
