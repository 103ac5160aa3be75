/*
 * Callback told which SwipeHorizontal layout has just opened its menu.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public interface SwipeMenuOpenListener {
    void onOpen(SwipeHorizontal swipeMenuLayout);
}
