/*
 * Slides a panel up or back down with a translationY animation when the user drags it vertically.
 * On its first sized layout it works out topMin, the top position at which its bottom meets the
 * bottom of the window's visible frame. A drag past 10 pixels calls autoMove, which animates to
 * that offset or back to zero and then swaps the handle icon that supportDrag added.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;

public class DragView extends RelativeLayout {

    private Context context;
    private float actionDownY;
    /**
     * Raised top position; it stays 0 until the visible frame can be read, and while it is 0 every
     * later size change retries the calculation.
     */
    private int topMin;

    public DragView(Context context) {
        this(context,null);
    }



    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            if (topMin == 0) {
                int contentHeight = 0;
                if(context instanceof Activity){
                    Rect rect = new Rect();
                    ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    contentHeight = rect.height();
                } else {
                    L.e("DragView", "get display frame height error");
                }
                if(contentHeight != 0){
                    // Top minus the part of the height that overflows below the frame. Example:
                    // top 600, h 800 and frame height 1200 leave 600 below the top, so topMin =
                    // 600 - (800 - 600) = 400.
                    topMin = getTop() - (h - (contentHeight - getTop()));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get unlimited height, so the panel may grow taller than its parent; raising the
        // panel shows that extra height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    private ImageView topIcon;
    public void supportDrag() {
        // A clickable view consumes ACTION_DOWN in super.onTouchEvent, so the later move events
        // reach this view.
        setClickable(true);
        if (topIcon == null) {
            topIcon = new ImageView(context);
            topIcon.setImageResource(R.drawable.camera_drag_view_open);
            RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            param.setMargins(0,20,0,0);
            addView(topIcon, param);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // do nothing
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) (event.getRawY() - actionDownY);
                // Moves within 10 raw pixels are ignored; past that, each move event calls
                // autoMove, and a negative delta means upward.
                if (Math.abs(deltaY) > 10) {
                    boolean animTop = deltaY < 0;
                    autoMove(animTop);
                }
                break;
            default:

                break;
        }
        return super.onTouchEvent(event);
    }


    private AnimatorSet animatorSet;
    private void autoMove(final boolean toTop) {

        // A running animation blocks a new one only while topMin is still 0.
        if (animatorSet != null && animatorSet.isRunning()) {
            if (topMin == 0) {
                return;
            }
        }

        // Negative when the panel overflows the frame, for example 400 - 600 = -200.
        int dis = topMin - getTop();

        // Lowering targets 0, the laid-out position; the animation starts from the current
        // translationY.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, toTop ? dis : 0);

        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topIcon.setImageResource(toTop?R.drawable.camera_drag_view_close:R.drawable.camera_drag_view_open);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
