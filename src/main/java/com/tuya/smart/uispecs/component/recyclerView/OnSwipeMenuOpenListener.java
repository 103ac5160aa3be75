/*
 * Callback reporting that a swipe menu opened at a list position, with its button count.
 */
package com.tuya.smart.uispecs.component.recyclerView;

public interface OnSwipeMenuOpenListener {

    void open(int position, int buttonCount);
}
