/*
 * Vertical LinearLayout that only watches touches on their way to its children. It records where a
 * gesture began, marks it a drag once it moves beyond the system touch slop, and tells the
 * listener. It never takes the gesture, so children scroll as usual. It never hides the top view
 * on its own; on an upward drag the listener hears isTopHidden, and hiding happens only when
 * someone calls setTopViewVisable.
 */
package com.tuya.smart.activator.ui.kit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a top view that hides when the content below is dragged
 * up. The listener hears the drag start and stop, and when the top view is hidden by a drag.
 */
public class StickyTopLayout extends LinearLayout {

    public interface OnScrollStatusListener {
        void onScrollStop();

        void onScrolling();

        void isTopHidden();
    }

    private OnScrollStatusListener mListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mScrolling;

    public StickyTopLayout(Context context) {
        this(context, null);
    }

    public StickyTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollStateListener(OnScrollStatusListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the top view, fading it over duration milliseconds.
     */
    public void setTopViewVisable(boolean visible, int duration) {
        final View top = getChildAt(0);
        // Does nothing with no children or when the view is already in the wanted state, so
        // repeated calls don't restart the fade.
        if (top == null || visible == (top.getVisibility() == VISIBLE)) {
            return;
        }
        // Stops a running fade so two animations don't fight over alpha.
        top.animate().cancel();
        if (visible) {
            top.setAlpha(0f);
            top.setVisibility(VISIBLE);
            top.animate().alpha(1f).setDuration(duration).start();
        } else {
            top.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    top.setVisibility(GONE);
                    // Alpha goes back to 1 so the hidden view is opaque if anything else later
                    // makes it visible.
                    top.setAlpha(1f);
                }
            }).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only the first move past the slop counts; later moves in the same gesture send
                // nothing. With a slop of 24 px, a move of 30 px up (dy = -30) starts the drag.
                if (!mScrolling && Math.abs(dy) > mTouchSlop) {
                    mScrolling = true;
                    if (mListener != null) {
                        mListener.onScrolling();
                        View top = getChildAt(0);
                        // A negative dy means the finger moved up. isTopHidden is sent only while
                        // the top view is still showing.
                        if (dy < 0 && top != null && top.getVisibility() == VISIBLE) {
                            mListener.isTopHidden();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never passed the slop ends without a callback.
                if (mScrolling && mListener != null) {
                    mListener.onScrollStop();
                }
                mScrolling = false;
                break;
            default:
                break;
        }
        // Always false, so children keep every event and this layout only observes.
        return false;
    }
}
