/*
 * Shows a scaled background image with a circular knob that the user drags. Touch position across
 * the width becomes hue 0..360 and down the height becomes saturation 0..1, while brightness is
 * held separately in linePercent. init sizes the view from the image's aspect ratio. onTouchEvent
 * and setPoint both move the knob and refresh the shared mHSB array, and setBright changes only
 * its third slot. Touch input notifies the listener; setPoint and setBright do not. The knob is
 * kept rudeRadius pixels inside each edge, but the colour values use the full width and height.
 */
package com.tuya.smart.uispecs.component.lightpickview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * Rectangular HSB picker: the X axis maps to hue 0..360 and the Y axis to saturation 0..1.
 * Brightness comes only from setBright. Every constructor calls init, so the bitmap, paints and
 * points are always set.
 */
public class ColorPickRectangleView extends View {

    private final String TAG = "ColorPickRectangleView";

    private int rudeStrokeWidth = 5;             //正方形滑动块的圆环宽度

    private OnColorChangedListener listener;    //用于回调颜色变化的监听
    private Bitmap bitmapBack;                  //正方形背景图片
    private Paint mCenterPaint;                 //滑动块的圆环画笔
    private Paint mPaint;                       //正方形背景画笔
    private Paint mCenterInPaint;               //滑动块内部中心颜色画笔

    private Point startPoint;                   //滑动块的起始坐标
    private Point mRockPosition;                //当前滑动块坐标

    private float moveWidth;                    //移动时移动的宽度:x坐标
    private float moveHeight;                   //移动时移动的高度:y坐标

    private double viewHue = 0f;                //正方形 Hue [0,360]
    private double linePercent = 1;             //正方形 Brightness [0,1]
    private double viewSat = 1;                 //正方形 Saturation[0,1]
    private int viewWidth;                      //正方形的宽度
    private int viewHeight;                     //正方形的高度

    private int marginLeft;                     //正方形左边的内边距
    private int marginRight;                    //正方形右边的内边距

    private int rudeRadius;                     //滑动块的半径
    private int centerInColor;                  //滑动块内部的颜色
    private int centerColor;                    //滑动块的圆环颜色
    private int rectangleBg;                    //矩形背景

    /**
     * The same array instance is handed to the listener and returned by getHSB and setBright, so
     * callers holding it see every later update.
     */
    private float[] mHSB = new float[3];        //mHSB,返回给上游调用的参数
    private Context context;

    public ColorPickRectangleView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ColorPickRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ColorPickRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * 颜色/亮度改变回调的监听
     */
    public static interface OnColorChangedListener {
        /**
         * hsb is the view's own mHSB array; reqUpdate is true for press and release and false for
         * moves; seek repeats the saturation.
         */
        public void onColorChange(float[] hsb, boolean reqUpdate, double seek);
    }


    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化参数
     */
    private void init(AttributeSet attrs) {

        // Attributes are read inside try so that recycle in finally runs even if a lookup throws.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.LightColorPickView);
        try {
            int screenWidth = Utils.getScreenDispalyWidth(context);

            marginLeft = this.getPaddingLeft();
            marginRight = this.getPaddingRight();

            // The default width is the screen width minus horizontal padding read at construction;
            // e.g. a 1080 px screen with 20 px padding on each side gives 1040.
            viewWidth = types.getDimensionPixelOffset(R.styleable.LightColorPickView_lcpv_view_width, (screenWidth - marginLeft - marginRight));
            rudeRadius = types.getDimensionPixelOffset(R.styleable.LightColorPickView_lcpv_center_radius, 10);
            centerColor = types.getColor(R.styleable.LightColorPickView_lcpv_center_color, Color.WHITE);
            rectangleBg = types.getResourceId(R.styleable.LightColorPickView_lcpv_view_bg, -1);
        } finally {
            types.recycle();
        }

        if (rectangleBg != -1) {
            bitmapBack = BitmapFactory.decodeResource(getResources(), rectangleBg);
        } else {
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.scene_lighting_temp_rectangle_bg2);
        }

        int with = bitmapBack.getWidth();
        int height = bitmapBack.getHeight();
        // Height keeps the image's aspect ratio: a 500x250 image at viewWidth 1000 gives ration
        // 2.0 and viewHeight 500.
        float ration = 1.0f * viewWidth / with;
        viewHeight = (int) (ration * height);

        bitmapBack = Bitmap.createScaledBitmap(bitmapBack, viewWidth, viewHeight, false);

        // The knob starts at the top-left limit, one radius in from both edges, which is also the
        // smallest position the touch clamping allows.
        startPoint = new Point(rudeRadius, rudeRadius);
        mRockPosition = new Point(startPoint);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mCenterPaint = new Paint();
        mCenterPaint.setColor(centerColor);
        mCenterPaint.setStrokeWidth(rudeStrokeWidth);
        mCenterPaint.setStyle(Paint.Style.STROKE);
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setShadowLayer(12, 0, 2, 0x4C000000);

        mCenterInPaint = new Paint();
        mCenterInPaint.setColor(centerInColor);
        mCenterInPaint.setStrokeWidth(rudeRadius + 10);//内部
        mCenterInPaint.setStyle(Paint.Style.FILL);

    }

    //根據原圖和變換矩陣繪制圖片
    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        // createBitmap can return the source itself, so the original is recycled only when a new
        // bitmap was built.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * 复位接口
     */
    public void reset() {
        // Moves the knob back to the top-left start but leaves hue, saturation and mHSB unchanged
        // and does not notify the listener.
        startPoint = new Point(rudeRadius, rudeRadius);
        mRockPosition = new Point(startPoint);
        invalidate();
    }

    public void setCenterColor(int centerColor) {
        // Only the paint changes and no invalidate is requested, so the new fill shows on the next
        // redraw.
        this.mCenterInPaint.setColor(centerColor);
    }

    /**
     * 高度占比的比例
     */
    public float getLengthPercent() {
        // Ratio of the last touch or setPoint Y to the view height, capped at 1; e.g. moveHeight
        // 250 of 500 gives 0.5.
        return Math.min(moveHeight * 1.0f / viewHeight, 1.0f);
    }

    /**
     * 宽度占比的比例
     */
    public float getWidthPercent() {
        return Math.min(moveWidth * 1.0f / viewWidth, 1.0f);
    }

    /**
     * 绘制背景和滑动块
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so both knob circles draw over it; the filled inner circle
        // is one stroke width smaller so the ring stays visible around it.
        canvas.drawBitmap(bitmapBack, 0, 0, mPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius, mCenterPaint);
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius - rudeStrokeWidth, mCenterInPaint);
    }

    /**
     * 触控事件的处理
     */
    public boolean onTouchEvent(MotionEvent event) {

        ViewParent parent = getParent();
        // Stops a scrolling parent from taking over the drag once the finger is down.
        parent.requestDisallowInterceptTouchEvent(true);

        boolean reqUpdate = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //点击
            // With no break, press and release set reqUpdate and then fall into the move handling,
            // so all three compute the position the same way. Other actions, such as cancel, skip
            // the switch but still report the current values with reqUpdate false.
            case MotionEvent.ACTION_UP:    //离开
                //按下和抬起时设置reqUpdate为true
                reqUpdate = true;
            case MotionEvent.ACTION_MOVE:  //移动
                double cX = startPoint.x, cY = startPoint.y;
                double pX = event.getX(), pY = event.getY();
                // The knob centre is clamped to [rudeRadius, size - rudeRadius] on each axis; with
                // viewWidth 1000 and radius 10, a touch at x = -20 draws the knob at x = 10.
                if (pX < cX) {
                    pX = cX;
                }
                if (pX > viewWidth - rudeRadius) {
                    pX = viewWidth - rudeRadius;
                }
                if (pY < cY) {
                    pY = cY;
                }
                if (pY > viewHeight - rudeRadius) {
                    pY = viewHeight - rudeRadius;
                }

                mRockPosition.set((int) pX, (int) pY);

                // Colour values use the raw touch clamped to [0, size] instead of the knob
                // position, so the edges still reach hue 0 and 360 and saturation 0 and 1.
                moveWidth = event.getX();
                moveHeight = event.getY();

                if (moveWidth < 0) {
                    moveWidth = 0;
                }
                if (moveWidth > viewWidth) {
                    moveWidth = viewWidth;
                }

                if (moveHeight < 0) {
                    moveHeight = 0;
                }
                if (moveHeight > viewHeight) {
                    moveHeight = viewHeight;
                }

                // E.g. x 500 of width 1000 gives hue 180; y 125 of height 500 gives saturation
                // 0.25.
                viewHue = moveWidth * 1.0d / viewWidth * 360;
                viewSat = moveHeight * 1.0d / viewHeight;
                if (viewSat <= 0) {
                    viewSat = 0;
                }
                if (viewSat >= 1) {
                    viewSat = 1;
                }

                break;

        }
        float H = (float) viewHue;
        float S = (float) viewSat;
        float B = (float) linePercent;

        mHSB[0] = H;
        mHSB[1] = S;
        mHSB[2] = B;

        //返回给上游调用
        if (listener != null) {
            // Called for every event that reaches this method, including each move.
            listener.onColorChange(mHSB, reqUpdate, Math.min(viewSat, 1));
        }
        invalidate();
        return true;
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the size fixed in init is always used.
        setMeasuredDimension(viewWidth, viewHeight);
    }


    /**
     * Returns the point on an ellipse around center, with horizontal radius radius and vertical
     * radius e, in the direction of source.
     */
    private static Point getBorderPoint(Point center, Point source, int radius, int e) {
        float radian = getRadian(center, source);
        return new Point(center.x + (int) (radius * Math.cos(radian)), center.y + (int) (e * Math.sin(radian)));
    }


    private static float getRadian(Point center, Point source) {
        float x = source.x - center.x;
        float y = source.y - center.y;
        float z = (float) Math.sqrt(x * x + y * y);
        // acos gives only 0..π, so the sign is flipped when source lies above center; e.g. a
        // source 10 px straight above gives -π/2.
        float r = (float) Math.acos(x / z);
        return r * (source.y < center.y ? -1 : 1);
    }

    /**
     * 主动设置（数值被改变时，指示灯联动应调用此方法）
     *
     * @param hsb
     */
    public void setPoint(float[] hsb) {

        double pX, pY;

        // Inverse of the touch mapping: hsb [90, 0.5] on a 1000x500 view gives moveWidth 250 and
        // moveHeight 250, and the knob is then clamped as for a touch.
        moveWidth = hsb[0] / 360f * viewWidth;
        moveHeight = hsb[1] * viewHeight;

        double cX = startPoint.x, cY = startPoint.y;
        if (moveWidth < cX) {
            pX = cX;
        } else if (moveWidth >= viewWidth - rudeRadius) {
            pX = (viewWidth - rudeRadius);
        } else {
            pX = moveWidth;
        }

        if (moveHeight < cY) {
            pY = cY;
        } else if (moveHeight >= viewHeight - rudeRadius) {
            pY = (viewHeight - rudeRadius);
        } else {
            pY = moveHeight;
        }

        mRockPosition.set((int) pX, (int) pY);

        // hsb[2] is not read, so brightness stays at linePercent, and the listener is not called.
        viewHue = moveWidth * 1.0d / viewWidth * 360;
        viewSat = moveHeight * 1.0d / viewHeight;

        if (viewSat <= 0) {
            viewSat = 0;
        }
        if (viewSat >= 1) {
            viewSat = 1;
        }
        float H = (float) viewHue;
        float S = (float) viewSat;
        float B = (float) linePercent;

        mHSB[0] = H;
        mHSB[1] = S;
        mHSB[2] = B;

        invalidate();
    }

    /**
     * 滑动亮度条时，同步正方形的明度
     *
     * @param value 亮度进度[0,1]
     */
    public float[] setBright(float value) {
        // Only brightness changes: the knob stays where it is, no redraw is requested and the
        // listener is not notified.
        linePercent = value;
        mHSB[2] = value;
        return mHSB;
    }

    /**
     * 返回HSB值
     */
    public float[] getHSB() {
        return mHSB;
    }

}
