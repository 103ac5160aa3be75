/*
 * Wraps ViewPager with a switch that turns off all touch handling, so while it is locked the pages
 * move only when code sets the current item.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager whose pages can be locked against swiping, so that only the code moves it on. */
public class AddFaceItemViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves as a plain ViewPager until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public AddFaceItemViewPager(Context context) {
        super(context);
    }

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while locked ViewPager never sees the event and cannot begin a
        // drag; returning false leaves the touch to the child views.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
