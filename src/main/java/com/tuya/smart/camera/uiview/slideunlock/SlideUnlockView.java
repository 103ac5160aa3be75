/*
 * A slide-to-unlock control. The user drags a thumb to the right along a track, a colored shadow
 * grows behind it, and the hint text fades. Attributes are read once during construction and then
 * applied to the inflated child views. A touch listener on the thumb container moves the thumb by
 * the raw-X distance from the touch-down point, clamped between zero and the end of the track.
 * Releasing at the end detaches the listener, fades the thumb background, and after 300 ms swaps
 * in the unlocked icon and notifies the unlock listener. Releasing earlier, or a cancel, animates
 * the thumb back. After an unlock the control ignores drags until reset() is called.
 */
package com.tuya.smart.camera.uiview.slideunlock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.ipc.camera.ui.R;

public class SlideUnlockView extends ConstraintLayout {

    private int mBackGroundRes;
    private int mShadowColor;
    private int mThumbBackGroundRes;
    private int mThumbLockRes;
    private int mThumbUnlockRes;
    private String mTipString;
    private int mTipColor;

    private View rootView;
    private ImageView ivShadow;
    private ImageView ivThumbBg;
    private ImageView ivThumb;
    private ConstraintLayout clThumb;
    private TextView tvTip;

    private OnThumbTouchListener onThumbTouchListener;
    private OnSwipeUnlockListener onSwipeUnlockListener;

    public void setOnSwipeUnlockListener(OnSwipeUnlockListener onSwipeUnlockListener) {
        this.onSwipeUnlockListener = onSwipeUnlockListener;
    }


    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, inflate returns this view itself, so rootView is this control
        // and its background becomes the track background.
        rootView = LayoutInflater.from(context).inflate(R.layout.suv_view_slide_unlock, this, true);
        ivShadow = rootView.findViewById(R.id.iv_shadow);
        ivThumbBg = rootView.findViewById(R.id.iv_thumb_bg);
        ivThumb = rootView.findViewById(R.id.iv_thumb);
        clThumb = rootView.findViewById(R.id.cl_thumb);
        tvTip = rootView.findViewById(R.id.tv_tip);

        // The child views must be looked up before these two calls, because initView configures
        // them.
        resolveAttributes(context, attrs);
        initView();
    }

    /**
     * 解析属性
     */
    void resolveAttributes(Context context, AttributeSet attrs) {
        // Each attribute that is not set falls back to a bundled drawable or color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideUnlockView);
        mBackGroundRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_bg, R.drawable.suv_unlock_bg);
        mShadowColor = typedArray.getColor(R.styleable.SlideUnlockView_suv_shadowColor, Color.parseColor("#FFFFFF"));
        mThumbBackGroundRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbBg, R.drawable.suv_unlock_thumb_bg);
        mThumbLockRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbLock, R.drawable.camera_slide_lock);
        mThumbUnlockRes = typedArray.getResourceId(R.styleable.SlideUnlockView_suv_thumbUnlock, R.drawable.camera_slide_unlock);
        mTipString = typedArray.getString(R.styleable.SlideUnlockView_suv_tipText);
        // Both a missing and an empty tip attribute fall back to the string resource.
        if (TextUtils.isEmpty(mTipString)) {
            mTipString = getContext().getString(R.string.ipc_remote_unlock_hint);
        }
        mTipColor = typedArray.getColor(R.styleable.SlideUnlockView_suv_tipTextColor, Color.parseColor("#CCFFFFFF"));
        typedArray.recycle();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        rootView.setBackgroundResource(mBackGroundRes);
        ivThumbBg.setBackgroundResource(mThumbBackGroundRes);
        ivThumb.setBackgroundResource(mThumbLockRes);
        ivShadow.setBackground(createShadowBackground());
        onThumbTouchListener = new OnThumbTouchListener();
        clThumb.setOnTouchListener(onThumbTouchListener);
        tvTip.setText(mTipString);
        tvTip.setTextColor(mTipColor);
    }

    /**
     * 创建背景阴影
     * 使得阴影部位呈一圆形进度条状态出现
     */
    private Drawable createShadowBackground() {
        // Half of the declared layout height, so both ends are fully rounded. For example, a
        // height of 48 gives a radius of 24. The value comes from the layout params because the
        // view has no measured height yet inside the constructor.
        float radius = ivShadow.getLayoutParams().height >> 1;
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        // Starts fully transparent. The first progress update paints it with mShadowColor.
        drawable.getPaint().setColor(Color.TRANSPARENT);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    private class OnThumbTouchListener implements OnTouchListener {

        private float downRawX = 0;
        /**
         * Becomes true only when a MOVE reaches the end of the track. Any later non-UP event
         * clears it, so dragging back from the end cancels the unlock.
         */
        private boolean isCompleted = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                isCompleted = false;
            }

            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parent containers, such as scrolling lists, from taking over the
                    // horizontal drag.
                    requestDisallowInterceptTouchEvent(true);
                    downRawX = event.getRawX();
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from the touch-down point. For example, a down at 100 and a move to
                    // 350 with a maximum of 200 gives 250, which is clamped to 200 and marks the
                    // slide completed.
                    float delta = event.getRawX() - downRawX;
                    if (delta < 0) {
                        delta = 0;
                    }
                    if (delta > getThumbMaxPosition()) {
                        delta = getThumbMaxPosition();
                        isCompleted = true;
                    }
                    clThumb.setTranslationX(delta);
                    whenSlidingProgressChanged(getOffsetPercentage(delta));
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    delta = event.getRawX() - downRawX;
                    if (isCompleted) {
                        // Detaching the listener blocks further drags during and after the unlock.
                        // reset() attaches it again.
                        clThumb.setOnTouchListener(null);
                        ivThumbBg.animate().alpha(0.0f).setDuration(300).start();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivThumb.setBackgroundResource(mThumbUnlockRes);
                                if (onSwipeUnlockListener != null) {
                                    onSwipeUnlockListener.onSwipeUnlock();
                                }
                            }
                        }, 300);
                    } else {
                        restoreState(delta);
                    }
                    result = true;
                    break;
                // Covers ACTION_CANCEL and any other action. It returns false, unlike the other
                // cases.
                default:
                    requestDisallowInterceptTouchEvent(false);
                    delta = event.getRawX() - downRawX;
                    restoreState(delta);
                    break;
            }
            return result;
        }

        private void restoreState(float delta) {
            isCompleted = false;
            // The thumb animates back from its actual translation, because delta comes from the
            // raw, unclamped finger position.
            ObjectAnimator.ofFloat(clThumb, "translationX", getThumbPosition(), 0)
                    .setDuration(200)
                    .start();
            // A separate animator runs the shadow and tip back to zero progress over the same 200
            // ms.
            ValueAnimator animator = ValueAnimator.ofFloat(delta, 0).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float delta = (float) animation.getAnimatedValue();
                    whenSlidingProgressChanged(getOffsetPercentage(delta));
                }
            });
            animator.start();
            ivThumbBg.animate().alpha(1.0f).setDuration(200).start();
            ivThumb.setBackgroundResource(mThumbLockRes);
        }
    }

    /**
     * 获取目前滑块移动距离于滑动条左侧距离
     */
    private float getThumbPosition() {
        // getX includes the translation, so subtracting the layout left position leaves the
        // current translationX.
        return clThumb.getX() - clThumb.getLeft();
    }

    /**
     * 获取滑块最大移动距离于滑动条左侧距离
     */
    private float getThumbMaxPosition() {
        // Assumes the thumb has the same gap on both sides. For example, a width of 600, a thumb
        // of 120 and a left of 10 give 600 - 120 - 20 = 460.
        return getWidth() - clThumb.getWidth() - clThumb.getLeft() * 2;
    }

    float getOffsetPercentage(float delta) {
        // The absolute value is capped at 1. For example, a delta of 230 against a maximum of 460
        // gives 0.5.
        double percent = Math.abs(delta) / getThumbMaxPosition();
        return (float) (percent > 1.0 ? 1 : percent);
    }

    /**
     * 滑动进度改变
     */
    private void whenSlidingProgressChanged(float percent) {
        // mutate() keeps color and bounds changes on this drawable instance only. The cast relies
        // on the ShapeDrawable set in initView.
        ShapeDrawable shadowDrawable = (ShapeDrawable) ivShadow.getBackground().mutate();
        shadowDrawable.getPaint().setColor(mShadowColor);
        Rect shadowDrawableBounds = shadowDrawable.copyBounds();
        // The right edge grows from the thumb width at 0 to the full shadow width at 1. For
        // example, a shadow width of 580, a thumb width of 120 and a progress of 0.5 give 120 +
        // 230 = 350.
        shadowDrawableBounds.right = clThumb.getWidth() + (int) ((ivShadow.getWidth() - clThumb.getWidth()) * percent);
        shadowDrawable.setBounds(shadowDrawableBounds);
        shadowDrawable.invalidateSelf();
        // Full opacity at zero progress, fully faded by half progress.
        tvTip.setAlpha(1 - 2 * percent);
    }

    /**
     * 重置组件（恢复默认状态）
     */
    public void reset() {
        // initView creates the listener, so after construction this runs every time. It animates
        // the thumb back to the start and re-enables dragging after an unlock.
        if (onThumbTouchListener != null) {
            onThumbTouchListener.restoreState(getThumbPosition());
            clThumb.setOnTouchListener(onThumbTouchListener);
        }
    }

    public interface OnSwipeUnlockListener {
        void onSwipeUnlock();
    }
}
