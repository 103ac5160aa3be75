/*
 * Draws a horizontally scrollable one-day time ruler for camera playback: tick marks with labels,
 * shaded recording and event clips, a center cursor for the play time, an optional start/end
 * selection box, and a time bubble while dragging. The view is a full screen wider than the bar,
 * and layout() shifts it left so the current time always sits at screen center; a time t maps to x
 * = screenWidth/2 + (t - day start)/1000 * pixelsPerSecond. Drags, flings and selection handles
 * change currentTimeInMillisecond and redraw. On release, a Handler waits one second, looks up the
 * clip under the cursor and reports it through OnBarMoveListener. Pinching or scaleTimebarByFactor
 * steps between three tick criteria, each setting a new layout width; measurement then recomputes
 * pixelsPerSecond and notifies OnBarScaledListener.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayBackTimebarView extends View {
    /*
     * Handler messages.
     * */
    private static final int MOVEING = 1;
    /**
     * Sent by handleActionUp outside selection mode; the handler compares the new time with the
     * drag start and schedules either a clip query or a revert.
     */
    private static final int ACTION_UP = 2;
    /**
     * Sent at once on touch down; cancels a pending revert and tells the move listener that a
     * touch began.
     */
    private static final int ACTION_DOWN = 3;
    /**
     * Delayed one second after a release onto a time with no clip; if dragWaiting is still set, it
     * restores the time from before the drag and redraws.
     */
    private static final int ACTION_INVALIDATE = 4;
    /**
     * Carries the found TimePieceBean in obj and fires one second after release, unless a new
     * touch down removes it first.
     */
    private static final int QUERY_DATA = 5;
    /*
     * Half width of bar for major tick
     * */
    private static final int BIG_TICK_HALF_WIDTH = 1;
    /*
     * Height of major tick
     * */
    private static final int BIG_TICK_HEIGHT_IN_DP = 8;
    /**
     * Major tick height converted from 8 dp when the class loads; together with the text margins
     * it sets the top offset below which clips, cursor and selection are drawn in portrait.
     */
    private static final int BIG_TICK_HEIGHT = DensityUtil.dip2px(BIG_TICK_HEIGHT_IN_DP);
    /*
     * Half width of the bar for the minor tick rather than major tick
     * */
    private static final int SMALL_TICK_HALF_WIDTH_IN_DP = 1;
    private static final float SMALL_TICK_HALF_WIDTH = 1f;
    /*
     * The size of major tick text
     */
    private final static int KEY_TICK_TEXT_SIZE_IN_SP = 9;
    /**
     * The constant is converted with DensityUtil.dip2px; the result sizes both the tick labels and
     * the bubble text.
     */
    private final static int KEY_TICK_TEXT_SIZE = DensityUtil.dip2px(KEY_TICK_TEXT_SIZE_IN_SP);
    private static final String TAG = "PlayBackTimebarView";
    /*
     * 缩放结束时的回调事件。
     */
    private OnBarScaledListener mOnBarScaledListener;
    /*
     * Callback for bar move events.
     * */
    private OnBarMoveListener mOnBarMoveListener;
    /*
     * Pixels per second on the bar.
     * */
    private float pixelsPerSecond = 0f;
    /*
    Divide line and Line in Ruler  when scaled to maximum
    * */
    private Paint mMaxDividRuler = new Paint();
    /*
    *The smallest ruler height, used to place the ticks.
    * */
    private int mMinRulerHeight = DensityUtil.dip2px(55.5f);
    /*
     * Color of the line at the bottom of time bar.
     * */
    private int linesColor = Color.argb(30, 255, 255, 255);
    /*
      *Text color of the major tick.
    * */
    private int textColor = Color.rgb(153, 160, 180);
    /*
     * The beginning gradient color of recording regions.
     * */
    private int startRecordColor = Color.argb(62, 79, 103, 238);
    /*
    * The ending gradient color of recording regions.
     * */
    private int endRecordColor = Color.argb(9, 77, 104, 255);
    /*
    * The beginning gradient color of alarm regions
    * */
    private int startEventColor = Color.argb(100, 255, 70, 56);
    /*
   * The ending gradient color of alarm regions.
   * */
    private int endEventColor = Color.argb(100, 255, 70, 56);
    /* The paint for recording regions  and Alarm regions*/
    private Paint timebarPaint = new Paint();
    /*The paint for line in the center of the bar.*/
    private Paint mCenterDividRuler = new Paint();
    /*The color of line in the center of the bar.*/
    private int mCenterRulerColor = Color.rgb(81, 106, 238);
    /**
     * Center line color used instead of mCenterRulerColor while the current piece is an event.
     */
    private int mCenterRulerRedColor = Color.rgb(255, 70, 56);
    /*The wideth of line in the center of the bar.*/
    private int mCenterRulerWidth = DensityUtil.dip2px(1);
    /*The paint used to draw the text of major tick.*/
    private TextPaint keyTickTextPaint = new TextPaint();
    /*
     * The margins around the text of major tick (left, top, right, bottom).
     */
    private int[] textMargin = {DensityUtil.dip2px(0), DensityUtil.dip2px(5), DensityUtil.dip2px(0), DensityUtil.dip2px(5)};
    /**
     * The height of view
     */
    private int viewHeight;
    /**
     * Length in pixels of one key tick unit.
     */
    private int spacePerUnit;
    /**
     * Width of the screen.
     */
    private int screenWidth;
    /**
     * The whole time length cover horizontal from your left to right.
     */
    private long wholeTimebarTotalSeconds;
    /**
     * The map container TimebarTickCriterion.
     */
    private final Map<Integer, TimebarTickCriterion> timebarTickCriterionMap = new HashMap<>();
    /**
     * The key of TimebarTickCriterion in the map.
     */
    private int currentTimebarTickCriterionIndex = -1;
    /**
     * The TimebarTickCriterion currently in use.
     */
    private TimebarTickCriterion timeBarTickModel;
    /**
     * The timestamp pointed by the vertical line in the center of the view.
     */
    private long currentTimeInMillisecond;
    /**
     * The timestamp before the current drag started.
     */
    long lastCurrentTimeInMillisecond = 0L;
    /**
     * The currentTimePiece.
     */
    private TimePieceBean currentTimePiece;
    /**
     * The leftmost timestamp can be shown in the view.
     */
    private long mostLeftTimeInMillisecond;
    /**
     * The rightmost timestamp can be shown in the view.
     */
    private long mostRightTimeInMillisecond;
    /**
     * Offset of the default time zone in seconds.
     */
    int zoneOffsetInSeconds;
    /**
     * The storage of recording regions to lay them onto view.
     */
    private final List<TimePieceBean> recordDataExistTimeClipsList = new CopyOnWriteArrayList<>();
    /**
     * Indicates whether the view has been scaled (magnify or shrink) by press the button.
     */
    private boolean justScaledByPressingButton = false;
    /**
     * Indicates whether new record data is coming.
     */
    private boolean isQueryNewVideoData = false;
    /**
     * Cleared by queryResult and set again only by setCanQueryData, so after one clip report,
     * later releases onto video queue no QUERY_DATA until the owner re-enables it.
     */
    private boolean canQueryData = true;
    /**
     * Show minor tick or not.
     */
    private boolean showShortMark = true;
    /**
     * Zone for labels, bubble text, parsed strings and the day edges; tick alignment in onDraw
     * instead uses the default zone's offset.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Used only to get a fling duration from the release velocity; the movement itself is driven
     * by mFlingAnim.
     */
    private final Scroller scroller = new Scroller(getContext());
    /**
     * The timestamp when the fling starts.
     */
    private long flingStartTimeInMillSecond;
    /**
     * Created without a Looper argument, so messages run on the thread that constructed the view.
     * All delayed work goes through this handler and is cleared on detach. A release that leaves
     * the time unchanged produces no action.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_UP:
                    if (currentTimeInMillisecond != lastCurrentTimeInMillisecond) {
                        // checkHasVideo may move currentTimeInMillisecond forward to the next
                        // clip's start when the cursor sits in a gap between clips.
                        TimePieceBean timePieceBean = checkHasVideo();
                        // Marks a pending result; setCurrentTimeInMillisecond ignores outside
                        // updates until QUERY_DATA or ACTION_INVALIDATE clears this flag.
                        dragWaiting = true;
                        // No clip at or after the cursor: a revert is scheduled one second later
                        // and the listener receives -1 values with isEvent false.
                        if (timePieceBean == null) {
                            if (handler.hasMessages(ACTION_INVALIDATE)) {
                                handler.removeMessages(ACTION_INVALIDATE);
                            }
                            handler.sendEmptyMessageDelayed(ACTION_INVALIDATE, 1000);
                            if (mOnBarMoveListener != null) {
                                mOnBarMoveListener.onBarMoveFinish(-1, -1, -1, -1, false);
                            }
                        } else {
                            // isWaiting also blocks setCurrentTimeInMillisecond until queryResult
                            // clears it; during the one-second delay, a new touch down removes the
                            // query.
                            if (mOnBarMoveListener != null && canQueryData) {
                                isWaiting = true;
                                // Only the clip from the latest release is queried.
                                handler.removeMessages(QUERY_DATA);
                                Message queryMessage = new Message();
                                queryMessage.obj = timePieceBean;
                                queryMessage.what = QUERY_DATA;
                                handler.sendMessageDelayed(queryMessage, 1000);
                            }
                        }
                    }
                    break;
                case QUERY_DATA:
                    dragWaiting = false;
                    queryResult(msg);
                    break;
                case ACTION_DOWN:
                    if (handler.hasMessages(ACTION_INVALIDATE)) {
                        handler.removeMessages(ACTION_INVALIDATE);
                    }
                    if (mOnBarMoveListener != null) {
                        mOnBarMoveListener.onBarActionDown();
                    }

                    break;
                case ACTION_INVALIDATE:
                    // Reverts only if nothing cleared dragWaiting in the meantime, such as
                    // setQueryNewVideoData or a completed query.
                    if (dragWaiting) {
                        currentTimeInMillisecond = lastCurrentTimeInMillisecond;
                    }
                    dragWaiting = false;
                    postInvalidate();
                    break;
            }
            return false;
        }
    });
    /**
     * Receives every touch event; its listener turns pinches into mode steps.
     */
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Told when a second finger goes down.
     */
    private OnActionPointListener onActionPointListener;
    //just for show time format.
    private boolean is24hour = true;
    private OnSelectedTimeListener onSelectedTimeListener;
    /**
     * Indicates whether select time area can show or not.
     */
    private boolean isSelectTimeArea = false;
    /**
     * Handle width and the hit radius around each box edge; half of it also pads the bubbles.
     */
    private int selectTimeStrokeWidth = DensityUtil.dip2px(12);
    /**
     * Thickness, in raw pixels, of the box's top and bottom border lines.
     */
    private int selectTimeStrokeWidth2 = 4;

    /**
     * Color of the select time area.
     */
    private int selectAreaColor = Color.rgb(255, 196, 0);
    /**
     * Color of the select time center.
     */
    private int selectCenterColor = Color.rgb(51, 51, 51);
    /**
     * Color of the bubble.
     */
    private int bubbleColor = Color.rgb(255, 255, 255);
    /**
     * Color of the bubble text.
     */
    private int bubbleTextColor = Color.rgb(2, 2, 2);

    /**
     * Paints for the selection box, grip lines, bubble background and bubble text; each is
     * configured once in initPaint.
     */
    private Paint selectAreaPaint = new Paint();
    private Paint selectCenterPaint = new Paint();
    private Paint bubblePaint = new Paint();
    private TextPaint bubbleTextPaint = new TextPaint();
    /**
     * The background color of the view in landscape.
     */
    private int landscapeBgColor = Color.parseColor("#FF0F0F0F");
    /**
     * The background color of portrait.
     */
    private int portraitBgColor = Color.parseColor("#00000000");
    /**
     * The width of  bubble in  select area , width=bubble string length+bubbleWidth/2,the default value is 40 dp.
     */
    private int bubbleWidth = DensityUtil.dip2px(40);
    /**
     * Indicates whether Show Bubble event in drag.
     */
    private boolean showBubbleWhenDrag = true;
    /**
     * Indicates whether show bubble or not.
     */
    private boolean showBubble = true;
    /**
     * Touch modes.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * The start point of left selected area when in movement.
     */
    private static final int SELECT_LEFT_DRAG = 3;
    /**
     * The end point of right selected area when in movement.
     */
    private static final int SELECT_RIGHT_DRAG = 4;
    /**
     * Long press inside the selected area to move it as a whole.
     */
    private static final int LONG_PRESS = 5;
    /**
     * Set on a touch down over a handle so its bubble shows before the first move; ACTION_MOVE
     * replaces them with the DRAG variants or DRAG.
     */
    private static final int SELECT_LEFT_DOWN = 6;
    private static final int SELECT_RIGHT_DOWN = 7;
    /**
     * First minor tick at or after the left search bound, in UTC seconds. onDraw sets it and
     * drawTick and drawRecord read it; it is -1 until the first draw.
     */
    long firstTickToSeeInSecondUTC = -1;
    /**
     * Indicates whether horizontal full screen or not.
     */
    private boolean isHFullScreen = false;
    /**
     * The left distance in  select Time area.
     */
    private float selectTimeAreaDistanceLeft = -1;
    /**
     * The right distance in  select Time area.
     */
    private float selectTimeAreaDistanceRight = -1;
    /**
     * Set by setChangeOrientation and cleared by the next onLayout, which then keeps the default
     * layout.
     */
    private boolean isChangeOrientation;
    /**
     * Selects the landscape geometry in every draw method and the background color.
     */
    private boolean isLandscape;
    /**
     * Selection bounds in epoch milliseconds; the pixel edges are the view-space form of the same
     * range.
     */
    private long selectStartTime;
    private long selectEndTime;
    /**
     * Min value in select time area, the value is 10 seconds.
     */
    private long selectTimeMin = 10;
    /**
     * The MAX value in select time area,the value is 10 minutes.
     */
    private long selectTimeMax = 600;
    /**
     * Default value of select time area,the value is 2.5 minutes.
     */
    private long defaultSelectTime = 150000;
    /**
     * Half the default box width in pixels, recomputed on each draw.
     */
    private float defaultSelectArea;
    /**
     * Current gesture mode; any value other than NONE blocks external time updates.
     */
    private int mode = NONE;
    /**
     * True from a release that changed the time until the query or revert runs.
     */
    private boolean dragWaiting = false;
    /**
     * Down position in view coordinates and the down time; used for handle hits and long-press
     * detection.
     */
    float downX = 0;
    float downY = 0;
    /**
     * Raw screen x of the previous move, for drag deltas.
     */
    float lastX;
    float curX = 0;
    long startTime = 0;
    /**
     * Once set, it stays set for the gesture; only initEventParams clears it.
     */
    boolean mIsLongPressed = false;
    /**
     * present value pre move distance on the longpressTime action.
     */
    float lastLongPressDx;
    private VelocityTracker mVelocityTracker;
    /**
     * Fling velocity bounds taken from ViewConfiguration.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    boolean isShakeFlag = false;
    /**
     * Time of the last mode change caused by scaling, for the one-second throttle.
     */
    private long lastScaleTime;
    /**
     * Indicate whether is waiting for query result or not.
     */
    private boolean isWaiting;
    /**
     * onScale will invoke 'scaleTimebarByFactor' onHorizontalScroll. Boolean lastMoveState is to hold the move state.
     */
    boolean lastMoveState;
    /**
     * Disables touch handling.
     */
    private boolean isNotTouch;
    /**
     * Left edge of the selected area at touch down.
     */
    private float lastSelectTimeAreaDistanceLeft;
    /**
     * Right edge of the selected area at touch down.
     */
    private float lastSelectTimeAreaDistanceRight;
    /**
     * Running fling animation; a touch down or reaching a day edge cancels it.
     */
    private ValueAnimator mFlingAnim;

    public PlayBackTimebarView(Context context) {
        this(context, null);
    }

    public PlayBackTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init reads the styled attributes before any paint is
     * configured.
     */
    public PlayBackTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Half a screen of time to the left of the cursor. Example: screenWidth 1080 at 0.05 px/s
     * gives 540/0.05 = 10800 s, so the left edge is three hours before the current time.
     */
    private long getScreenLeftTimeInMillisecond() {
        // get most left time in millisecond to be shown on screen
        return getCurrentTimeInMillisecond() - (long) (screenWidth * 1000.0f / 2 / pixelsPerSecond);
    }


    /**
     * Mirror of getScreenLeftTimeInMillisecond: the cursor plus half a screen of time.
     */
    private long getScreenRightTimeInMillisecond() {
        // get most right time in millisecond to be shown on screen
        return getCurrentTimeInMillisecond() + (long) (screenWidth * 1000.0f / 2 / pixelsPerSecond);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setup
    ///////////////////////////////////////////////////////////////////////////


    public void setCurrentTimebarTickCriterionIndex(int index) {
        // Stores the index only; the width and timeBarTickModel change through updateSize.
        // setUnitMode compares against this value, so setting it directly can make a later
        // setUnitMode for the same mode return early.
        currentTimebarTickCriterionIndex = index;
    }

    /**
     * Each paint takes the color value held at this moment, so it must run after init has read the
     * colors from attributes.
     */
    private void initPaint() {
        mMaxDividRuler.setAntiAlias(true);

        mMaxDividRuler.setColor(linesColor);
        mMaxDividRuler.setStrokeWidth(1);
        mCenterDividRuler.setAntiAlias(true);
        mCenterDividRuler.setColor(mCenterRulerColor);
        mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);

        keyTickTextPaint.setAntiAlias(true);
        keyTickTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        keyTickTextPaint.setColor(textColor);

        timebarPaint.setAntiAlias(true);
        timebarPaint.setStyle(Paint.Style.FILL);

        selectAreaPaint.setAntiAlias(true);
        selectAreaPaint.setColor(selectAreaColor);

        selectCenterPaint.setAntiAlias(true);
        selectCenterPaint.setColor(selectCenterColor);
        selectCenterPaint.setStrokeWidth(2);

        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bubbleColor);

        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(KEY_TICK_TEXT_SIZE);
        bubbleTextPaint.setColor(bubbleTextColor);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attribute lookups fall back to the same defaults as the field initializers, except
        // smallRulerHeight, whose missing-attribute default is 56 pixels in place of the dp-based
        // field value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CloudTimebarView);
        textMargin[0] = a.getDimensionPixelSize(R.styleable.CloudTimebarView_leftTextMargin, 0);
        textMargin[1] = a.getDimensionPixelSize(R.styleable.CloudTimebarView_topTextMargin, 0);
        textMargin[2] = a.getDimensionPixelSize(R.styleable.CloudTimebarView_rightTextMargin, 0);
        textMargin[3] = a.getDimensionPixelSize(R.styleable.CloudTimebarView_bottomTextMargin, 0);

        mMinRulerHeight = a.getDimensionPixelSize(R.styleable.CloudTimebarView_smallRulerHeight, 56);
        textColor = a.getColor(R.styleable.CloudTimebarView_timeScaleColor, Color.rgb(153, 160, 180));
        linesColor = a.getColor(R.styleable.CloudTimebarView_linesColor, Color.argb(30, 255, 255, 255));
        bubbleColor = a.getColor(R.styleable.CloudTimebarView_bubbleColor, Color.rgb(255, 255, 255));
        bubbleTextColor = a.getColor(R.styleable.CloudTimebarView_bubbleTextColor, Color.rgb(2, 2, 2));
        landscapeBgColor = a.getColor(R.styleable.CloudTimebarView_landscapeBgColor, Color.parseColor("#FF0F0F0F"));
        portraitBgColor = a.getColor(R.styleable.CloudTimebarView_portraitBgColor, Color.parseColor("#00000000"));
        // The TypedArray is recycled here; no attribute is read after this point.
        a.recycle();

        initPaint();

        // screenWidth is the blank space kept on both sides of the bar
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];
        // One key tick interval spans a sixth of the screen in every mode. Example: 1080 px gives
        // 180 px per interval.
        spacePerUnit = screenWidth / 6;

        // Sets the day edges around the current clock time and puts the cursor at the day start.
        updateEdgeTime(System.currentTimeMillis());

        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        // getWidth() is 0 during construction, so measureWidth and onDraw replace this value with
        // one based on the real width.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;

        // Must come before initTimebarTickCriterionMap, which bakes the 24- or 12-hour pattern
        // into each criterion.
        is24hour = DateUtils.is24hoursModel(context);

        // TimebarTickCriterion mode
        initTimebarTickCriterionMap();

        // Pinches are handed to scaleTimebarByFactor, which uses only whether the factor is above
        // or below 1 and steps between fixed modes.
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Makes the next onMeasure report onBarScaleFinish.
                justScaledByPressingButton = true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {

                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // If the bar was moving at touch down, each scale step pushes the MOVEING message
                // back to 10100 ms from now.
                if (lastMoveState) {
                    if (handler.hasMessages(MOVEING)) {
                        handler.removeMessages(MOVEING);
                    }
                    handler.sendEmptyMessageDelayed(MOVEING, 10100);
                }

                scaleTimebarByFactor(detector.getScaleFactor(), false);
                return true;
            }

        };


        scaleGestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
        // Starts with the portrait background; setChangeOrientation switches it.
        setBackgroundColor(portraitBgColor);
        // Fling thresholds in pixels per second, compared with the velocity computed on ACTION_UP.
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // The initial mode is the hour scale; setUnitMode posts the width change, so it takes
        // effect after the constructor returns.
        setUnitMode(TuyaTimelineUnitMode.Mode_3600);
    }

    /**
     * Scale the view when pinch.
     *
     * @param scaleFactor      scalefactor. larger than 1 zooms in and smaller than one zooms out
     * @param scaleByClickButton true:Camera full screen + - button.
     */
    public void scaleTimebarByFactor(float scaleFactor, boolean scaleByClickButton) {
        long nowTime = System.currentTimeMillis();
        // Throttle: at most one mode change per second, so a pinch that calls this many times
        // moves one step. Example: a call 400 ms after the last change returns at once.
        if (lastScaleTime != 0 && nowTime - lastScaleTime < 1000) {
            return;
        }
        // Zoom in: index 2 goes to Mode_60 and index 3 to Mode_600; any other index stays
        // unchanged, and a factor of exactly 1 does nothing.
        if (scaleFactor > 1f) { // >1f will zoom in bar length, in effect
            // change to smaller item level
            if (currentTimebarTickCriterionIndex == 2) {
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_60);
            } else if (currentTimebarTickCriterionIndex == 3) {
                // With a selection box open, index 3 cannot zoom in and index 2 cannot zoom out.
                if (isSelectTimeArea) {
                    return;
                }
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_600);
            }

        } else if (scaleFactor < 1f) {// <1f will short,in effect change to lager item level
            // Zoom out: index 2 goes to Mode_3600 and index 1 to Mode_600.
            if (currentTimebarTickCriterionIndex == 2) {
                if (isSelectTimeArea) {
                    return;
                }
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_3600);
            } else if (currentTimebarTickCriterionIndex == 1) {
                lastScaleTime = nowTime;
                setUnitMode(TuyaTimelineUnitMode.Mode_600);
            }
        }

    }

    /**
     * Recalculates the screen width and the time scale of the bar.
     */
    public void initData() {
        //screenWidth is the left and right blank
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];
        // Depends on the day edges already being set; pixelsPerSecond is meaningful only after
        // layout, because it uses getWidth().
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        // pixelsPerSecond is the distance between two seconds on screen image
        pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;

    }

    /**
     * Returns early when the mode's value equals the stored index. The index changes only when the
     * posted updateSize runs, so two quick calls with the same new mode both post an update.
     */
    public void setUnitMode(final TuyaTimelineUnitMode newMode) {
        if (newMode.getValue() == currentTimebarTickCriterionIndex) {
            return;
        }
        final int value = newMode.getValue();
        post(new Runnable() {
            @Override
            public void run() {
                updateSize(value);
            }
        });
    }

    /**
     * Sets the index, resizes the layout to the criterion's view length and installs its tick
     * model. setLayoutParams triggers a new measure, where measureWidth derives pixelsPerSecond
     * from the new width and onMeasure, with justScaledByPressingButton set, reports
     * onBarScaleFinish.
     */
    private void updateSize(int value) {
        setCurrentTimebarTickCriterionIndex(value);
        // Set width according to the mode selected
        int newWidth = timebarTickCriterionMap.get(value).getViewLength();
        justScaledByPressingButton = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = newWidth;
        setLayoutParams(params);
        timeBarTickModel = timebarTickCriterionMap.get(currentTimebarTickCriterionIndex);
    }

    /**
     * Builds the three tick criteria from spacePerUnit and wholeTimebarTotalSeconds, so it must
     * run again when either changes, as setSpacePerUnit does. Each view length is spacePerUnit per
     * key interval across the whole span: with 180 px and 86400 s, the minute criterion gives
     * 259200 px, ten-minute 25920 px and hour 4320 px.
     */
    private void initTimebarTickCriterionMap() {
        //OneMinMode
        TimebarTickCriterion timebarTickCriterion = new TimebarTickCriterion();
        // spacePerUnit = screenWidth /6
        timebarTickCriterion.setKeyTickInSecond(60);
        // Minor ticks every 12 s, five per labelled minute.
        timebarTickCriterion.setMinTickInSecond(12);
        timebarTickCriterion.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        timebarTickCriterion.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / timebarTickCriterion.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_60.getValue(), timebarTickCriterion);
        // TenMinMode
        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setKeyTickInSecond(10 * 60);
        // Minor ticks every 2 minutes, five per 10-minute label.
        timebarTickCriterion.setMinTickInSecond(60 * 2);
        timebarTickCriterion.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        timebarTickCriterion.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / timebarTickCriterion.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_600.getValue(), timebarTickCriterion);
        //OneHourMode
        timebarTickCriterion = new TimebarTickCriterion();
        timebarTickCriterion.setKeyTickInSecond(60 * 60);
        // Minor ticks every 12 minutes, five per hour label.
        timebarTickCriterion.setMinTickInSecond(60 * 12);
        timebarTickCriterion.setDataPattern(is24hour ? "HH:mm" : "hh:mm");
        timebarTickCriterion.setViewLength((int) ((float) spacePerUnit * wholeTimebarTotalSeconds / timebarTickCriterion.getKeyTickInSecond()));
        timebarTickCriterionMap.put(TuyaTimelineUnitMode.Mode_3600.getValue(), timebarTickCriterion);
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    public void setCurrentTimeInMillisecond(long timestamp) {
        // Timestamps outside the day are ignored. An update applies only when no gesture mode is
        // active, no drag result is pending or being queried, and no selection box is shown, so
        // playback progress does not pull the cursor away from the user's position.
        if (timestamp < mostLeftTimeInMillisecond || timestamp > mostRightTimeInMillisecond) {
            return;
        }

        if (mode == NONE) {
            if (!dragWaiting && !isQueryNewVideoData && !isWaiting && !isSelectTimeArea) {
                currentTimeInMillisecond = timestamp;
                postInvalidate();
            }
        }
    }

    public void setCurrentTimeConfig(long timestamp) {
        // 0 counts as no value. Otherwise the bar moves to the day containing timestamp and the
        // cursor resets to that day's start.
        if (timestamp == 0) {
            return;
        }
        updateEdgeTime(timestamp);
        postInvalidate();
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> recordDataExistTimeClipsList, TimePieceBean currentPiece) {
        // Replaces the clip list and current piece. The list is read in time order: the first
        // clip's start may extend the left edge by up to one day and also moves the cursor there,
        // and the last clip's end may extend the right edge. Example: a first clip starting 1800 s
        // before the day start moves both the edge and the cursor back 30 minutes. pixelsPerSecond
        // picks up the new span on the next draw or measure.
        setCurrentTimePiece(currentPiece);
        this.recordDataExistTimeClipsList.clear();
        if (recordDataExistTimeClipsList != null && recordDataExistTimeClipsList.size() > 0) {
            this.recordDataExistTimeClipsList.addAll(recordDataExistTimeClipsList);
            long timeInMillsecond = recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond();
            // accept a start up to one day before the current left edge
            if (timeInMillsecond > mostLeftTimeInMillisecond - 86400000L && timeInMillsecond < mostLeftTimeInMillisecond) {
                mostLeftTimeInMillisecond = timeInMillsecond;
                currentTimeInMillisecond = timeInMillsecond;
            } else {
                L.i("TimebarView", " mostLeftTimeInMillisecond error:" + timeInMillsecond);
            }

            timeInMillsecond = recordDataExistTimeClipsList.get(recordDataExistTimeClipsList.size() - 1).getEndTimeInMillisecond();
            if (timeInMillsecond > mostRightTimeInMillisecond) {
                mostRightTimeInMillisecond = timeInMillsecond;
            }

        }
        wholeTimebarTotalSeconds = (mostRightTimeInMillisecond - mostLeftTimeInMillisecond) / 1000;
        postInvalidate();

    }

    public void setQueryNewVideoData(boolean queryNewVideoData) {
        // While true, setCurrentTimeInMillisecond ignores updates. Also clears dragWaiting, so a
        // queued ACTION_INVALIDATE will not restore the old time.
        this.isQueryNewVideoData = queryNewVideoData;
        dragWaiting = false;
    }

    public void setChangeOrientation(boolean b, int orientation) {
        // b set to true makes the next onLayout keep the default layout; the background color
        // follows the orientation.
        isChangeOrientation = b;
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        setBackgroundColor(isLandscape ? landscapeBgColor : portraitBgColor);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Draw
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 150 dp for an AT_MOST spec and the spec size otherwise; width comes from
        // measureWidth.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            viewHeight = DensityUtil.dip2px(150);
        } else {
            viewHeight = heightSpecSize;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), viewHeight);
        // Scale finish is reported once per flagged change, and only when a listener exists;
        // without one the flag stays set, which also keeps drawSelectArea remapping its edges from
        // the stored times.
        if (justScaledByPressingButton) {
            if (mOnBarScaledListener != null) {
                justScaledByPressingButton = false;
                mOnBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The default layout is kept after an orientation change, when left is already non-zero,
        // or when nothing changed. Otherwise the view is shifted so the current time lands at
        // screen center. Example: a cursor 6 h after day start at 0.05 px/s gives left = -1080.
        if (isChangeOrientation || currentTimeInMillisecond == System.currentTimeMillis() || left != 0 || !changed) {
            isChangeOrientation = false;
            super.onLayout(changed, left, top, right, bottom);
        } else {
            layout(
                    (int) (0 - (float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000 * pixelsPerSecond),
                    getTop(),
                    getWidth() - ((int) ((float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000 * pixelsPerSecond)),
                    getTop() + getHeight()
            );
        }
    }

    private int measureWidth(int measureSpec) {
        // For AT_MOST or EXACTLY, the spec size is the bar length, the view adds half a screen of
        // padding on each side, and pixelsPerSecond becomes bar length over total seconds.
        // Example: spec 4320 and 86400 s give 0.05 px/s and width 5400 on a 1080 px screen.
        // UNSPECIFIED returns the suggested minimum and leaves pixelsPerSecond unchanged.
        // onBarScaled fires on every such measure.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        result = getSuggestedMinimumWidth();
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            screenWidth = DensityUtil.getScreenResolution(getContext())[0];
            result = screenWidth + specSize;
            pixelsPerSecond = (float) specSize / wholeTimebarTotalSeconds;
            if (mOnBarScaledListener != null) {
                mOnBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
            }
        }

        return result;
    }

    private String getTimeStringFromLong(long time, String format) {
        // A new SimpleDateFormat is created per call in timeZone, and the long is formatted as
        // epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(time);
    }

    public long getTimeSecondFromString(String time) {

        // Parses a full date-time in timeZone with the 24-hour or AM/PM pattern matching the
        // current setting; returns epoch seconds, or 0 when parsing fails.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(is24hour ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a");
        simpleDateFormat.setTimeZone(timeZone);
        try {
            long t = simpleDateFormat.parse(time).getTime();
            long timeInMillsecond = t / 1000;
            return timeInMillsecond;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String getBubbleTimeStringFromLong(long time) {
        // In 12-hour mode the am/pm text comes from resources, chosen by hour of day. Example:
        // 13:05:00 formats as 01:05:00 followed by the pm string.
        String timeString = getTimeStringFromLong(time, is24hour ? "HH:mm:ss" : "hh:mm:ss");
        if (is24hour) {
            return timeString;
        }
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(date);
        String ampm = getContext().getResources().getString(cal.get(Calendar.HOUR_OF_DAY) > 11 ? R.string.timer_pm : R.string.timer_am);
        return String.format("%1$s %2$s", timeString, ampm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        L.d("onDraw", "onDrawcurrentTime " + currentTimeInMillisecond);
        // Nothing is drawn until updateSize installs a tick model, which happens once the posted
        // setUnitMode runs.
        if (getTimeBarTickModel() == null) {
            return;
        }
        // Recomputed every frame from the current width, so drawing matches the last measure.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;
        // offset of the default time zone
        zoneOffsetInSeconds = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000;

        // get the first tick to show in view
        long forStartUTC = (long) (((float) currentTimeInMillisecond) / 1000
                - ((float) screenWidth) / pixelsPerSecond / 2
                - ((float) getTimeBarTickModel().getMinTickInSecond()));

        long forEndUTC = (long) (((float) currentTimeInMillisecond) / 1000
                + ((float) screenWidth) / pixelsPerSecond / 2
                + ((float) getTimeBarTickModel().getMinTickInSecond()));

        long forStartLocalTimezone = zoneOffsetInSeconds + forStartUTC;
        long forEndLocalTimezone = zoneOffsetInSeconds + forEndUTC;
        // Walks second by second to the first local time that is a multiple of the minor interval
        // and stores it back in UTC. Example: offset 3600 s, interval 120 s and start 1000 UTC
        // give local 4600; the first multiple is 4680, so the first tick is 1080 UTC. If no second
        // in the window qualifies, the previous frame's value stays.
        for (long i = forStartLocalTimezone; i <= forEndLocalTimezone; i++) {
            if (i % getTimeBarTickModel().getMinTickInSecond() == 0) {
                // convert to UTC
                firstTickToSeeInSecondUTC = i - zoneOffsetInSeconds;
                break;
            }
        }

        // Baseline along the bottom edge, then the layers in order: ticks, clips, cursor,
        // selection box and bubble, so each later layer covers the earlier ones.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mMaxDividRuler);
        drawTick(canvas);
        drawRecord(canvas);
        drawMiddleCursor(canvas);
        drawSelectArea(canvas);
        drawCurrTimeBubble(canvas);
        // Repositions the view every frame so the current time sits at screen center; drags and
        // flings only change currentTimeInMillisecond and rely on this call to move the bar.
        layout((int) (0 - (float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000 * pixelsPerSecond),
                getTop(),
                getWidth() - ((int) ((float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000 * pixelsPerSecond)),
                getTop() + getHeight()
        );

    }

    /**
     * Draw small and large(label) ticks on view.
     *
     * @param canvas canvas.
     */
    private void drawTick(Canvas canvas) {
        // Runs from 20 minor intervals before the first visible tick to 10 beyond a screen's
        // worth, so ticks remain drawn while the view shifts between frames. A local time on a key
        // multiple gets a full-height tick and a centred label; other minor multiples get a short
        // tick unless short marks are off or IPCPadUtils reports pad landscape.
        long startDrawTimeInSecondUTC;
        // number of minor ticks in one screen
        int totalTickToDrawInOneScreen = (int) (screenWidth / pixelsPerSecond / getTimeBarTickModel().getMinTickInSecond()) + 2;
        for (int i = -20; i <= totalTickToDrawInOneScreen + 10; i++) {
            startDrawTimeInSecondUTC = this.firstTickToSeeInSecondUTC + getTimeBarTickModel().getMinTickInSecond() * i;
            long startviewtime = startDrawTimeInSecondUTC + zoneOffsetInSeconds;

            if (startviewtime % getTimeBarTickModel().getKeyTickInSecond() == 0) {
                // Time to x: seconds since day start times pixelsPerSecond, plus the half-screen
                // padding.
                float startX = ((float) (startDrawTimeInSecondUTC - mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + (float) screenWidth / 2;
                // A quarter of the height left after the label area and the minimum ruler height;
                // used as the top and bottom gaps in portrait.
                int distance = (getHeight() - BIG_TICK_HEIGHT - textMargin[1] - textMargin[3] - mMinRulerHeight) / 4;
                RectF leftRect = isLandscape ?
                        new RectF(startX - 0.5f, 10, startX + 0.5f, getHeight() - 10)
                        : new RectF(startX - 0.5f, distance + BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], startX + 0.5f, getHeight() - distance);
                // Draw a large tick
                canvas.drawRect(leftRect, mMaxDividRuler);


                // Any index below 4 uses hour:minute for the 24- or 12-hour setting at draw time;
                // the criterion's stored pattern applies only to higher indices.
                String keytext = getTimeStringFromLong(startDrawTimeInSecondUTC * 1000, currentTimebarTickCriterionIndex < 4 ? is24hour ? "HH:mm" : "hh:mm" : getTimeBarTickModel().getDataPattern());
                // Draw keyTickTextPaint
                float keytextX = startX - keyTickTextPaint.measureText(keytext) / 2;
                float keytextY = isLandscape ? getHeight() - textMargin[3] : BIG_TICK_HEIGHT + textMargin[1];
                canvas.drawText(keytext, keytextX, keytextY, keyTickTextPaint);
            } else if (showShortMark && startviewtime % getTimeBarTickModel().getMinTickInSecond() == 0 && !IPCPadUtils.INSTANCE.isPadLandscape(getContext())) {
                float startX = ((float) (startDrawTimeInSecondUTC - mostLeftTimeInMillisecond / 1000)) * pixelsPerSecond + (float) screenWidth / 2;
                int distance = (getHeight() - BIG_TICK_HEIGHT - textMargin[1] - textMargin[3] - mMinRulerHeight) / 4;
                // In landscape the minor tick rect is empty, so only key ticks show; full-screen
                // and normal portrait place minor ticks at different heights.
                RectF rightRect = isLandscape ?
                        new RectF()
                        : isHFullScreen ?
                        new RectF(startX - 0.5f, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3] + distance * 3 / 2, startX + 0.5f, getHeight() - distance)
                        : new RectF(startX - 0.5f, getHeight() - mMinRulerHeight - mMinRulerHeight / 2, startX + 0.5f, getHeight() - mMinRulerHeight / 2);
                // Draw a small tick
                canvas.drawRect(rightRect, mMaxDividRuler);
            }
        }
    }

    public void setHFullScreen(boolean HFullScreen) {
        isHFullScreen = HFullScreen;
    }

    /**
     * Draw the recording and alarm regions.
     */
    private void drawRecord(Canvas canvas) {

        // The draw window starts at the same 20 minor intervals before the first tick as drawTick.
        long startDrawTimeInSeconds = firstTickToSeeInSecondUTC + getTimeBarTickModel().getMinTickInSecond() * -20;

        // nothing to draw without records
        if (recordDataExistTimeClipsList == null || recordDataExistTimeClipsList.size() <= 0) {
            return;
        }
        try {
            // indexOf of the first element finds position 0, so drawing starts at the first clip,
            // including clips left of the screen.
            int thisDateFirstClipStartIndex = recordDataExistTimeClipsList.indexOf(recordDataExistTimeClipsList.get(0));
            // End of the draw window in seconds: the start plus one screen of time plus 30 minor
            // intervals.
            long endDrawTimeInSeconds = (long) (startDrawTimeInSeconds + screenWidth / pixelsPerSecond + getTimeBarTickModel().getMinTickInSecond() * 30);

            for (int i = thisDateFirstClipStartIndex; i < recordDataExistTimeClipsList.size(); i++) {
                // whether in record time clip (startTIme...endTime within screen range
                float startAddX = pixelsPerSecond * ((float) (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000);
                float startX = startAddX + (float) screenWidth / 2;
                float endAddX = pixelsPerSecond * ((float) (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() - mostLeftTimeInMillisecond) / 1000);
                float endX = endAddX + (float) screenWidth / 2;
                // create a rect for the  bar
                RectF backRect = isLandscape ? new RectF(startX, 0, endX, getHeight()) : new RectF(startX, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], endX, getHeight());
                // Vertical gradient from the start color at the top to the end color at the
                // bottom; event clips use the alarm colors, other clips the recording colors.
                LinearGradient backGradient = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{startRecordColor, endRecordColor}, null, Shader.TileMode.CLAMP);
                if (recordDataExistTimeClipsList.get(i).isEvent()) {
                    backGradient = new LinearGradient(0, 0, 0, getHeight(),
                            new int[]{startEventColor, endEventColor}, null, Shader.TileMode.CLAMP);
                } else {
                    backGradient = new LinearGradient(0, 0, 0, getHeight(),
                            new int[]{startRecordColor, endRecordColor}, null, Shader.TileMode.CLAMP);
                }

                // set color for the bar
                timebarPaint.setShader(backGradient);
                timebarPaint.setStyle(Paint.Style.FILL);
                // draw recording bar
                canvas.drawRect(backRect, timebarPaint);

                // Stops after the first clip ending at or beyond the window end, treating the list
                // as time ordered, since any later clips are off screen.
                if (recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond() >= endDrawTimeInSeconds * 1000) {
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * call if everything already measured successfully
     */
    private void drawMiddleCursor(Canvas canvas) {
        // draw the current time vertical line
        int currentCursor = (int) (((float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond + screenWidth / 2.0f);
        if (isLandscape) {
            canvas.drawLine(currentCursor, 0, currentCursor, getHeight(), getCenterDividPaint());
        } else {
            canvas.drawLine(currentCursor, BIG_TICK_HEIGHT + textMargin[1] + textMargin[3], currentCursor, viewHeight, getCenterDividPaint());
        }

    }

    private void setCurrentTimePiece(TimePieceBean timePiece) {
        currentTimePiece = timePiece;
    }

    private Paint getCenterDividPaint() {
        // Resets and reconfigures the shared paint on each call: red for an event piece, otherwise
        // the normal center color, both at mCenterRulerWidth.
        if (currentTimePiece != null && currentTimePiece.isEvent()) {
            mCenterDividRuler.reset();
            mCenterDividRuler.setAntiAlias(true);

            mCenterDividRuler.setColor(mCenterRulerRedColor);
            mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);
        } else {
            mCenterDividRuler.reset();
            mCenterDividRuler.setAntiAlias(true);

            mCenterDividRuler.setColor(mCenterRulerColor);
            mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);
        }
        return mCenterDividRuler;
    }

    private TimebarTickCriterion getTimeBarTickModel() {
        return timeBarTickModel;
    }

    public void initSelectTimeArea() {
        // Clearing the pixel edges to -1 makes drawSelectArea place the box again. The stored
        // window is 5 minutes, defaultSelectTime on each side of the cursor, shifted to fit inside
        // the day. Example: a cursor 60 s after day start gives start = day start and end = day
        // start + 300 s.
        selectTimeAreaDistanceLeft = -1;
        selectTimeAreaDistanceRight = -1;
        long currentTime = currentTimeInMillisecond;
        if (currentTime - mostLeftTimeInMillisecond <= defaultSelectTime) {
            selectStartTime = mostLeftTimeInMillisecond;
            selectEndTime = mostLeftTimeInMillisecond + 2 * defaultSelectTime;
        } else if (mostRightTimeInMillisecond - currentTime <= defaultSelectTime) {
            selectEndTime = mostRightTimeInMillisecond;
            selectStartTime = mostRightTimeInMillisecond - 2 * defaultSelectTime;
        } else {
            selectStartTime = currentTime - defaultSelectTime;
            selectEndTime = currentTime + defaultSelectTime;
        }
    }

    public long getSelectEndTime() {
        // Converts the right edge pixel back to a time, recomputing pixels per second from the
        // current width. Example: edge 1440 with screenWidth 1080 at 0.05 px/s is 900/0.05 = 18000
        // s, five hours after day start.
        float pixelsPerSecond = (float) (getWidth() - screenWidth) / wholeTimebarTotalSeconds;
        return mostLeftTimeInMillisecond + (long) ((selectTimeAreaDistanceRight - screenWidth / 2.0f) / pixelsPerSecond * 1000);
    }

    public long getSelectStartTime() {
        // Same conversion for the left edge, using the pixelsPerSecond field.
        return mostLeftTimeInMillisecond + (long) ((selectTimeAreaDistanceLeft - screenWidth / 2.0f) / pixelsPerSecond * 1000);
    }

    private void drawSelectArea(Canvas canvas) {
        if (isSelectTimeArea) {
            // 150 s in pixels, half the default box width. Example: at 0.3 px/s this is 45 px.
            defaultSelectArea = 2.5f * 60 * pixelsPerSecond;
            // Both edges are -1 only right after initSelectTimeArea, so the box is placed around
            // the cursor once; after that the edges change only through touch or a remap after a
            // zoom.
            if (selectTimeAreaDistanceLeft < 0 && selectTimeAreaDistanceRight < 0) {
                int currentCursor = (int) ((float) (currentTimeInMillisecond / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2.0f);
                // A cursor within one half-box of the left padding puts the box at the bar start;
                // near the right end the box ends at the bar end instead.
                if (currentCursor <= screenWidth / 2.0f + defaultSelectArea) {
                    selectTimeAreaDistanceLeft = screenWidth / 2.0f;
                    selectTimeAreaDistanceRight = screenWidth / 2.0f + 2 * defaultSelectArea;
                } else if (currentCursor >= getWidth() - screenWidth / 2.0f - defaultSelectArea) {
                    selectTimeAreaDistanceRight = getWidth() - screenWidth / 2.0f;
                    selectTimeAreaDistanceLeft = getWidth() - screenWidth / 2.0f - 2 * defaultSelectArea;
                } else {
                    selectTimeAreaDistanceLeft = currentCursor - defaultSelectArea;
                    selectTimeAreaDistanceRight = currentCursor + defaultSelectArea;
                }
            } else {
                // After a mode change the old pixel edges no longer match the scale, so they are
                // recomputed from the stored times and clamped into the padding.
                if (justScaledByPressingButton) {
                    selectTimeAreaDistanceLeft = (float) (selectStartTime / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2.0f;
                    selectTimeAreaDistanceRight = (float) (selectEndTime / 1000 - mostLeftTimeInMillisecond / 1000) * pixelsPerSecond + screenWidth / 2.0f;
                    checkSelectTimeAreaDistanceRight();
                }
            }
            L.e("drawSelectArea", "selectTimeAreaDistanceLeft ===" + selectTimeAreaDistanceLeft);
            // The box top sits just below the label area; its bottom is viewHeight.
            float startTop = BIG_TICK_HEIGHT + textMargin[1] + textMargin[3];
            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(), startTop, selectTimeAreaDistanceLeft + getHalfStrokeWidth(), viewHeight), 5, 5, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft - 3, viewHeight - ((viewHeight - startTop) / 2) - 10, selectTimeAreaDistanceLeft - 3, viewHeight - ((viewHeight - startTop) / 2) + 10, selectCenterPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft + 3, viewHeight - ((viewHeight - startTop) / 2) - 10, selectTimeAreaDistanceLeft + 3, viewHeight - ((viewHeight - startTop) / 2) + 10, selectCenterPaint);


            canvas.drawRoundRect(new RectF(selectTimeAreaDistanceRight - getHalfStrokeWidth(), startTop, selectTimeAreaDistanceRight + getHalfStrokeWidth(), viewHeight), 5, 5, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceRight + 3, viewHeight - ((viewHeight - startTop) / 2) - 10, selectTimeAreaDistanceRight + 3, viewHeight - ((viewHeight - startTop) / 2) + 10, selectCenterPaint);
            canvas.drawLine(selectTimeAreaDistanceRight - 3, viewHeight - ((viewHeight - startTop) / 2) - 10, selectTimeAreaDistanceRight - 3, viewHeight - ((viewHeight - startTop) / 2) + 10, selectCenterPaint);

            // This stroke width stays on selectAreaPaint for later frames; the rounded handles are
            // filled, so their width comes from their rect.
            selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth2);
            // Top and bottom borders are inset by half the stroke so they stay inside the box.
            canvas.drawLine(selectTimeAreaDistanceLeft, startTop + selectTimeStrokeWidth2 / 2.0f, selectTimeAreaDistanceRight, startTop + selectTimeStrokeWidth2 / 2.0f, selectAreaPaint);
            canvas.drawLine(selectTimeAreaDistanceLeft, viewHeight - selectTimeStrokeWidth2 / 2.0f, selectTimeAreaDistanceRight, viewHeight - selectTimeStrokeWidth2 / 2.0f, selectAreaPaint);

            // The bubble shows the edge being touched: left-aligned over the left handle,
            // right-aligned over the right one, sized as text width plus half a handle.
            if (mode == SELECT_LEFT_DRAG || mode == SELECT_LEFT_DOWN) {
                String keytext = getBubbleTimeStringFromLong(selectStartTime);
                float keytextWidth = bubbleTextPaint.measureText(keytext);
                bubbleWidth = (int) (keytextWidth + getHalfStrokeWidth());
                canvas.drawRoundRect(new RectF(selectTimeAreaDistanceLeft - getHalfStrokeWidth(), 0, selectTimeAreaDistanceLeft - getHalfStrokeWidth() + bubbleWidth, startTop - 10), 5, 5, bubblePaint);
                canvas.drawText(keytext, selectTimeAreaDistanceLeft - selectTimeStrokeWidth / 4.0f, startTop - 20, bubbleTextPaint);
            } else if (mode == SELECT_RIGHT_DRAG || mode == SELECT_RIGHT_DOWN) {
                String keytext = getBubbleTimeStringFromLong(selectEndTime);
                float keytextWidth = bubbleTextPaint.measureText(keytext);

                bubbleWidth = (int) (keytextWidth + getHalfStrokeWidth());
                canvas.drawRoundRect(new RectF(selectTimeAreaDistanceRight + getHalfStrokeWidth() - bubbleWidth, 0, selectTimeAreaDistanceRight + getHalfStrokeWidth(), startTop - 10), 5, 5, bubblePaint);
                canvas.drawText(keytext, selectTimeAreaDistanceRight + selectTimeStrokeWidth / 4.0f - keytextWidth, startTop - 20, bubbleTextPaint);
            }
            // Reports the range in seconds on every frame while the box is shown, not only during
            // drags.
            if (onSelectedTimeListener != null) {
                onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
            }

        }
    }

    private void drawCurrTimeBubble(Canvas canvas) {
        // A bubble is drawn only in DRAG mode with showBubbleWhenDrag set;
        // showSelectTimeArea(true) clears that flag, and a touch down outside selection mode sets
        // it again.
        if (!showBubble) {
            return;
        }
        if (mode == DRAG && showBubbleWhenDrag) {
            float startTop = BIG_TICK_HEIGHT + textMargin[1] + textMargin[3];
            String keytext = getBubbleTimeStringFromLong(currentTimeInMillisecond);
            float keytextWidth = bubbleTextPaint.measureText(keytext);
            bubbleWidth = (int) (keytextWidth + getHalfStrokeWidth());
            int currentCursor = (int) (((float) (currentTimeInMillisecond - mostLeftTimeInMillisecond) / 1000) * pixelsPerSecond + screenWidth / 2.0f);
            // In landscape the bubble is shifted up by the height of the label area.
            float offset = isLandscape ? -startTop : 0f;
            canvas.drawRoundRect(new RectF(currentCursor - bubbleWidth / 2, 0 + offset, currentCursor + bubbleWidth / 2, startTop - 10 + offset), 5, 5, bubblePaint);
            canvas.drawText(keytext, currentCursor - bubbleWidth / 2 + selectTimeStrokeWidth / 4, startTop - 20 + offset, bubbleTextPaint);
        }
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
    }

    public String getDragCurrentTimeStr() {
        // Cursor time formatted as in the bubble, following the 24- or 12-hour setting.
        return getBubbleTimeStringFromLong(currentTimeInMillisecond);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Touch Event
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, every event is consumed and ignored.
        if (isNotTouch) {
            return true;
        }
        // The tracker is obtained on the first event of a gesture and recycled on release.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event reaches the scale detector first; during a pinch nothing else is processed
        // and the velocity tracker gets nothing.
        scaleGestureDetector.onTouchEvent(event);

        if (scaleGestureDetector.isInProgress()) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Touching during a fling cancels it. The cancel also fires onAnimationEnd, whose
                // queued ACTION_UP is removed just below, and the pre-fling
                // lastCurrentTimeInMillisecond is kept. Otherwise the drag start is recorded,
                // unless an earlier drag's result is still pending, in which case its start is
                // kept for a revert.
                if (mFlingAnim != null && mFlingAnim.isRunning()) {
                    mFlingAnim.cancel();
                } else {
                    if (!dragWaiting) {
                        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
                    }
                }
                // Drops any pending release work, so a touch within the one-second delay cancels
                // the last release's query or revert.
                if (handler.hasMessages(ACTION_UP)) {
                    handler.removeMessages(ACTION_UP);
                }
                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }
                if (handler.hasMessages(ACTION_INVALIDATE)) {
                    handler.removeMessages(ACTION_INVALIDATE);
                }
                if (handler.hasMessages(QUERY_DATA)) {
                    handler.removeMessages(QUERY_DATA);
                }
                handler.sendEmptyMessage(ACTION_DOWN);
                // Saves moveFlag for the pinch listener before clearing it.
                lastMoveState = moveFlag;
                closeMove();
                // Every gesture starts as DRAG; ACTION_MOVE may change the mode.
                mode = DRAG;
                if (!isSelectTimeArea) {
                    showBubbleWhenDrag = true;
                }

                // Screen x is used for drag deltas because the view moves under the finger, so
                // local x would not follow it.
                lastX = event.getRawX();

                // Float.MAX_VALUE marks that the first LONG_PRESS move has not been seen yet.
                lastLongPressDx = Float.MAX_VALUE;
                downX = event.getX();
                downY = event.getY();
                startTime = System.currentTimeMillis();

                // Snapshot of the box edges; hit tests, handle drags and long-press moves are
                // measured against it.
                lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
                lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
                isShakeFlag = false;
                // A touch within selectTimeStrokeWidth of a box edge vibrates once and shows that
                // edge's bubble before any move.
                if (Math.abs(downX - lastSelectTimeAreaDistanceLeft) <= selectTimeStrokeWidth) {
                    shake();
                    mode = SELECT_LEFT_DOWN;
                    postInvalidate();
                } else if (Math.abs(downX - lastSelectTimeAreaDistanceRight) <= selectTimeStrokeWidth) {
                    shake();
                    mode = SELECT_RIGHT_DOWN;
                    postInvalidate();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the mode and commits the current box edges without reporting a
                // release.
                mode = NONE;

                initEventParams();
                isShakeFlag = false;
                break;
            case MotionEvent.ACTION_UP:
                // A touch-down message not yet handled is discarded.
                if (handler.hasMessages(ACTION_DOWN)) {
                    handler.removeMessages(ACTION_DOWN);
                }

                boolean inertiaFling = false;
                // The time is recomputed from the actual left offset and truncated to whole
                // seconds. Example: left -2160 on a 4320 px bar spanning 86400 s gives 2160 *
                // 86400000 / 4320 = 43200000 ms, which is noon. The product is computed in long
                // because wholeTimebarTotalSeconds is long.
                if (mode == DRAG) {
                    int lastLeft = -getLeft();
                    int lastBarLen = getWidth() - screenWidth;
                    currentTimeInMillisecond = mostLeftTimeInMillisecond + lastLeft * wholeTimebarTotalSeconds * 1000 / lastBarLen;
                    currentTimeInMillisecond = (currentTimeInMillisecond / 1000) * 1000;
                    handler.removeMessages(ACTION_UP);
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) mVelocityTracker.getXVelocity();

                    // A fling starts only when the release is fast enough and the cursor is not at
                    // or beyond either day edge; checkCurrentTimeInMillisecond also clamps it.
                    if ((Math.abs(initialVelocity) > mMinimumVelocity) && !checkCurrentTimeInMillisecond()) {
                        if (mFlingAnim != null && mFlingAnim.isRunning()) {
                            // With a fling already running, the break skips the rest of this
                            // release, including handleActionUp; the running fling reports when it
                            // ends.
                            break;
                        }

                        flingStartTimeInMillSecond = currentTimeInMillisecond;
                        scroller.abortAnimation();
                        // The scroller is asked only for its fling duration, which then times the
                        // animator.
                        scroller.fling(0, 0, initialVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        int duration = scroller.getDuration();
                        // The animator covers a fifth of the velocity in pixels, decelerating.
                        // Example: -3000 px/s animates to -600 px, which at 0.05 px/s moves the
                        // cursor 12000 s later; a swipe to the left moves time forward.
                        mFlingAnim = ValueAnimator.ofFloat(0, (float) (initialVelocity) / 5).setDuration(duration);
                        mFlingAnim.setInterpolator(new DecelerateInterpolator());
                        mFlingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                float animationAmount = (Float) animation.getAnimatedValue();
                                // Pixels become whole seconds before scaling to milliseconds, and
                                // the offset is taken from the fling start, so each frame sets an
                                // absolute time.
                                currentTimeInMillisecond = flingStartTimeInMillSecond - (long) (animationAmount / pixelsPerSecond) * 1000;
                                // Reaching a day edge clamps the time and cancels the animator;
                                // cancel still fires onAnimationEnd, so handleActionUp runs.
                                if (checkCurrentTimeInMillisecond()) {
                                    mFlingAnim.cancel();
                                }
                                postInvalidate();
                            }
                        });
                        mFlingAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Release processing waits until the fling ends.
                                handleActionUp();
                            }
                        });
                        mFlingAnim.start();
                        inertiaFling = true;
                    }
                }
                // The tracker is released on every path that reaches this point.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // Without a fling, the release is processed at once.
                if (!inertiaFling) {
                    handleActionUp();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves during a pinch are ignored; the mode stays ZOOM until the next touch down.
                if (mode == ZOOM) {
                    break;
                }

                // View-local x, because the box edges are in view coordinates.
                curX = event.getX();

                // decide which part of the selected area is being dragged
                if (isSelectTimeArea) {
                    // Long press means 800 ms within 10 px of the down point; once detected it
                    // holds for the rest of the gesture.
                    if (!mIsLongPressed) {
                        mIsLongPressed = isLongPressed(downX, downY, event.getX(), event.getY(), startTime, System.currentTimeMillis(), 800);
                    }
                    // A down within selectTimeStrokeWidth inside either edge, or beyond it, drags
                    // that edge when within selectTimeStrokeWidth of it and pans otherwise; a down
                    // deeper inside the box moves the whole box after a long press and pans
                    // otherwise.
                    if (downX <= lastSelectTimeAreaDistanceLeft + selectTimeStrokeWidth || downX >= lastSelectTimeAreaDistanceRight - selectTimeStrokeWidth) {
                        if (Math.abs(downX - lastSelectTimeAreaDistanceLeft) <= selectTimeStrokeWidth) {
                            mode = SELECT_LEFT_DRAG;
                        } else if (Math.abs(downX - lastSelectTimeAreaDistanceRight) <= selectTimeStrokeWidth) {
                            mode = SELECT_RIGHT_DRAG;
                        } else {
                            mode = DRAG;
                        }
                    } else {
                        if (mIsLongPressed) {
                            mode = LONG_PRESS;
                            shake();
                        } else {
                            mode = DRAG;
                        }
                    }
                } else {
                    mode = DRAG;
                }

                if (mode == DRAG) {

                    // dx is in screen pixels since the last move; a zero delta returns without
                    // feeding the tracker.
                    int dx = (int) (event.getRawX() - lastX);

                    if (dx == 0)
                        return false;

                    // boundary checking
                    int l = getLeft() + dx;
                    int r = getWidth() + l;
                    if (l >= 0) {
                        l = 0;
                        r = getWidth();
                    }

                    if (r < screenWidth) {
                        r = screenWidth;
                        l = r - getWidth();
                    }

                    // onDraw's layout call moves the bar from the new time; this branch only
                    // changes the time.
                    postInvalidate();
                    lastX = event.getRawX();

                    // Let pop up change with the move of bar
                    int currLeft = 0 - l;
                    int barLen = getWidth() - screenWidth;

                    // Same offset-to-time conversion as on release, using the clamped l.
                    currentTimeInMillisecond = mostLeftTimeInMillisecond + currLeft * wholeTimebarTotalSeconds * 1000 / barLen;
                    currentTimeInMillisecond = (currentTimeInMillisecond / 1000) * 1000;
                    L.d("*****onTouchEvent", "  currentTimeInMillisecond " + currentTimeInMillisecond);
                    // The live position is reported only outside selection mode.
                    if (mOnBarMoveListener != null && !isSelectTimeArea) {
                        mOnBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(), getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
                    }

                } else {
                    // The minimum box length is 60 s at index 2 and 10 s otherwise, replacing any
                    // value from setSelectTimeAreaRange.
                    if (currentTimebarTickCriterionIndex == 2) {
                        selectTimeMin = 60L;
                    } else {
                        selectTimeMin = 10L;
                    }

                    if (mode == SELECT_LEFT_DRAG) {
                        selectEndTime = getSelectEndTime();
                        // Box length in seconds if the left edge follows the finger. Example: at
                        // 0.3 px/s the 10 s minimum is 3 px and the 600 s maximum is 180 px.
                        float seconeds = (selectTimeAreaDistanceRight - curX) / pixelsPerSecond;

                        // Within the limits the edge follows the finger but not past the bar
                        // start, and a handle touching the visible screen border steps the cursor
                        // one minor interval so the bar scrolls. Outside the limits the edge pixel
                        // stays and only the start time is set to the limit measured from the end.
                        if (selectTimeMin < seconeds && seconeds < selectTimeMax) {
                            selectTimeAreaDistanceLeft = curX;
                            if (curX < screenWidth / 2.0f) {
                                selectTimeAreaDistanceLeft = screenWidth / 2.0f;
                            }
                            selectStartTime = getSelectStartTime();
                            if (selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft()) {
                                viewDidMove2Left();
                            }
                            if (selectTimeAreaDistanceLeft + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                                viewDidMove2Right();
                            }
                        } else if (seconeds >= selectTimeMax) {
                            selectStartTime = getSelectEndTime() - selectTimeMax * 1000;
                        } else if (seconeds <= selectTimeMin) {
                            selectStartTime = getSelectEndTime() - selectTimeMin * 1000;
                        }

                        // Keeps the cursor and the box inside the day after any step.
                        checkCurrentTimeInMillisecond();
                        checkSelectTime();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    } else if (mode == SELECT_RIGHT_DRAG) {
                        // Mirror of the left-edge case for the right edge, measured from the
                        // current left edge.
                        selectStartTime = getSelectStartTime();
                        float seconeds = (curX - selectTimeAreaDistanceLeft) / pixelsPerSecond;

                        if (selectTimeMin < seconeds && seconeds < selectTimeMax) {
                            selectTimeAreaDistanceRight = curX;
                            if (curX > getWidth() - screenWidth / 2.0f) {
                                selectTimeAreaDistanceRight = getWidth() - screenWidth / 2.0f;
                            }
                            selectEndTime = getSelectEndTime();
                            if (selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft()) {
                                viewDidMove2Right();
                            }
                            if (selectTimeAreaDistanceRight - getHalfStrokeWidth() <= -getLeft()) {
                                viewDidMove2Left();
                            }
                        } else if (seconeds >= selectTimeMax) {
                            selectEndTime = getSelectStartTime() + selectTimeMax * 1000;
                        } else if (seconeds <= selectTimeMin) {
                            selectEndTime = getSelectStartTime() + selectTimeMin * 1000;
                        }

                        checkCurrentTimeInMillisecond();
                        checkSelectTime();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    } else if (mode == LONG_PRESS) {
                        // Offset from the down point, applied to the edge snapshot so the box
                        // keeps its width.
                        int move = (int) (curX - downX);

                        // if lastLongPressDx equals MAX,assign move to lastLongPressDx.this part code will only run once for a long press action
                        if (lastLongPressDx == Float.MAX_VALUE) {
                            lastLongPressDx = move;
                        }

                        // move the whole selected area
                        selectTimeAreaDistanceLeft = lastSelectTimeAreaDistanceLeft + move;
                        selectTimeAreaDistanceRight = lastSelectTimeAreaDistanceRight + move;
                        // When either end reaches the padding, that end is pinned and the other is
                        // set to keep the original width.
                        if (selectTimeAreaDistanceLeft <= screenWidth / 2.0f) {
                            selectTimeAreaDistanceLeft = screenWidth / 2.0f;
                            selectTimeAreaDistanceRight = lastSelectTimeAreaDistanceRight + selectTimeAreaDistanceLeft - lastSelectTimeAreaDistanceLeft;
                        }

                        if (selectTimeAreaDistanceRight >= getWidth() - screenWidth / 2.0f) {
                            selectTimeAreaDistanceRight = getWidth() - screenWidth / 2.0f;
                            selectTimeAreaDistanceLeft = lastSelectTimeAreaDistanceLeft + selectTimeAreaDistanceRight - lastSelectTimeAreaDistanceRight;
                        }

                        selectStartTime = getSelectStartTime();
                        selectEndTime = getSelectEndTime();
                        // timebar will scroll if we drag the selected area to the screen border
                        if (lastLongPressDx > move) {
                            if (viewShouldMove2Left()) {
                                viewDidMove2Left();
                            }
                        }

                        if (lastLongPressDx < move) {
                            if (viewShouldMove2Right()) {
                                viewDidMove2Right();
                            }
                        }

                        // Stored for the next direction check.
                        lastLongPressDx = move;

                        checkCurrentTimeInMillisecond();
                        postInvalidate();
                        if (onSelectedTimeListener != null) {
                            onSelectedTimeListener.onDragging(selectStartTime / 1000, selectEndTime / 1000);
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                // A second finger switches to ZOOM, so later moves do nothing until the next touch
                // down.
                mode = ZOOM;
                if (onActionPointListener != null) {
                    onActionPointListener.onActionPointDown();
                }
                break;


        }
        // Each event that gets this far feeds the tracker; after a release that recycled it,
        // nothing is added.
        addMovement2VelocityTracker(event);
        return true;
    }

    private void addMovement2VelocityTracker(MotionEvent event) {
        if (mVelocityTracker != null) {
            // Shifts the event to screen x so velocity is measured in screen space while the view
            // moves; offsetLocation changes the event passed in.
            event.offsetLocation(event.getRawX() - event.getX(), 0.0f);
            mVelocityTracker.addMovement(event);
        }
    }

    private void handleActionUp() {
        // In selection mode a release only commits the box edges, so there is no clip query or
        // listener call; otherwise ACTION_UP is queued and the mode returns to NONE, which lets
        // setCurrentTimeInMillisecond apply again.
        if (isSelectTimeArea) {
            initEventParams();
        } else {
            handler.sendEmptyMessage(ACTION_UP);
            mode = NONE;
        }
        startTime = 0;

        isShakeFlag = false;
    }

    /**
     * Move the current time one minor tick to the left when the touch reaches the left border.
     */
    private void viewDidMove2Left() {
        // Steps from lastCurrentTimeInMillisecond and stores the result there, so repeated calls
        // add one minor interval each. Example: with the criterion for Mode_3600 each call moves
        // 720 s.
        int step = getTimeBarTickModel().getMinTickInSecond();
        currentTimeInMillisecond = lastCurrentTimeInMillisecond - step * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
    }

    /**
     * Move the current time one minor tick to the right when the touch reaches the right border.
     */
    private void viewDidMove2Right() {
        // Mirror of viewDidMove2Left, moving forward.
        int step = getTimeBarTickModel().getMinTickInSecond();
        currentTimeInMillisecond = lastCurrentTimeInMillisecond + step * 1000;
        lastCurrentTimeInMillisecond = currentTimeInMillisecond;
    }

    private int getHalfStrokeWidth() {
        return selectTimeStrokeWidth / 2;
    }

    private boolean viewShouldMove2Left() {

        // True when the left handle reaches the visible left border, where -getLeft() is the view
        // x at the screen's left, or the start is at the day start.
        return selectTimeAreaDistanceLeft - getHalfStrokeWidth() <= -getLeft() || selectStartTime <= mostLeftTimeInMillisecond;
    }

    private boolean viewShouldMove2Right() {

        // True when the right handle reaches the visible right border or the end is within one
        // second of the day end.
        return selectTimeAreaDistanceRight + getHalfStrokeWidth() >= screenWidth - getLeft() || selectEndTime >= mostRightTimeInMillisecond - 1000;
    }

    /**
     * Determine if it is a long press event.
     *
     * @param lastX          x of last down point.
     * @param lastY          y of last down point.
     * @param thisX          x of this point
     * @param thisY          y of this point
     * @param lastDownTime   long
     * @param thisEventTime  long
     * @param longPressTime, longPressTime milliseconds to determin if a longPressTime is detected.
     * @return true if the point stayed still for at least longPressTime.
     */
    boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime,
                          long thisEventTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        // Both axes must stay within 10 px, and the time test is inclusive. Example: 820 ms with a
        // 6 px wobble returns true for an 800 ms threshold.
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    private void initEventParams() {
        // Commits the current box edges as the new snapshot and clears the gesture state and mode.
        lastSelectTimeAreaDistanceLeft = selectTimeAreaDistanceLeft;
        lastSelectTimeAreaDistanceRight = selectTimeAreaDistanceRight;
        startTime = 0;
        mode = NONE;
        curX = 0;
        downX = 0;
        mIsLongPressed = false;
        postInvalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener onBarMoveListener) {
        mOnBarMoveListener = onBarMoveListener;
    }


    private boolean checkCurrentTimeInMillisecond() {
        // Clamps the cursor into the day; returns true when it was at or beyond an edge, so a
        // value exactly on an edge also counts.
        if (currentTimeInMillisecond >= mostRightTimeInMillisecond) {
            currentTimeInMillisecond = mostRightTimeInMillisecond;
            return true;
        } else if (currentTimeInMillisecond <= mostLeftTimeInMillisecond) {
            currentTimeInMillisecond = mostLeftTimeInMillisecond;
            return true;
        }
        return false;
    }

    public void setOnBarScaledListener(OnBarScaledListener onBarScaledListener) {
        mOnBarScaledListener = onBarScaledListener;
    }

    public void setOnActionPointListener(OnActionPointListener onActionPointListener) {
        this.onActionPointListener = onActionPointListener;
    }

    /**
     * Clamp the play time into the found clip and the bar range, then report it.
     */
    private void queryResult(Message msg) {
        // Outside time updates stay blocked until the owner calls setQueryNewVideoData(false), and
        // further queries until setCanQueryData.
        isQueryNewVideoData = true;
        isWaiting = false;
        canQueryData = false;
        TimePieceBean timePieceBean = (TimePieceBean) msg.obj;

        // Play time in seconds is clamped into the clip, compared directly with getStartTime and
        // getEndTime, and then into the day. Example: a cursor at 10:03 with a clip from 10:05 to
        // 10:20 reports 10:05.
        long playTime = currentTimeInMillisecond / 1000;
        if (playTime < timePieceBean.getStartTime()) {
            playTime = timePieceBean.getStartTime();
        } else if (playTime > timePieceBean.getEndTime()) {
            playTime = timePieceBean.getEndTime();
        }

        if (playTime < mostLeftTimeInMillisecond / 1000) {
            playTime = mostLeftTimeInMillisecond / 1000;
        }

        if (playTime > mostRightTimeInMillisecond / 1000) {
            playTime = mostRightTimeInMillisecond / 1000;
        }
        currentTimeInMillisecond = playTime * 1000;
        postInvalidate();
        // The listener is checked when ACTION_UP queues this message, not here.
        mOnBarMoveListener.onBarMoveFinish(timePieceBean.getStartTime(), timePieceBean.getEndTime(), playTime, timePieceBean.getType(), timePieceBean.isEvent());

    }

    public void setCanQueryData() {
        canQueryData = true;
    }

    /**
     * Copied into lastMoveState on touch down and then cleared; only closeMove writes it here.
     */
    private boolean moveFlag = false;

    public void closeMove() {
        moveFlag = false;
    }

    public void jumpTime(boolean b, int offsetSecond) {
        // With b true the time moves back by offsetSecond, otherwise forward, and the result is
        // handled like a release; it is not clamped here, and offsetSecond * 1000 is computed as
        // int before widening.
        L.d("JumpTime", "jumpTime before currentTimeInMillisecond=" + currentTimeInMillisecond);
        if (b) {
            currentTimeInMillisecond = currentTimeInMillisecond - offsetSecond * 1000;
        } else {
            currentTimeInMillisecond = currentTimeInMillisecond + offsetSecond * 1000;
        }
        L.d("JumpTime", "jumpTime after currentTimeInMillisecond=" + currentTimeInMillisecond);
        handleActionUp();
    }


    private TimePieceBean checkHasVideo() {
        // Finds the clip to play at the cursor, treating the list as sorted by start. Before the
        // first clip it returns the first; inside a clip, that clip; in a gap, it moves the cursor
        // to the next clip's start and returns that clip; past the last clip's end, or with no
        // clips, null. Example: clips 10:00-10:05 and 10:20-10:30 with the cursor at 10:10 move it
        // to 10:20 and return the second.
        TimePieceBean resultBean = null;
        if (recordDataExistTimeClipsList == null || recordDataExistTimeClipsList.size() <= 0) {
            return null;
        }
        if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(0).getStartTimeInMillisecond()) {
            resultBean = recordDataExistTimeClipsList.get(0);
        } else {
            int size = recordDataExistTimeClipsList.size();
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    if (recordDataExistTimeClipsList.get(i).getStartTimeInMillisecond() <= currentTimeInMillisecond && currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond()) {
                        if (currentTimeInMillisecond <= recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                            resultBean = recordDataExistTimeClipsList.get(i);
                        } else {
                            currentTimeInMillisecond = recordDataExistTimeClipsList.get(i + 1).getStartTimeInMillisecond();
                            resultBean = recordDataExistTimeClipsList.get(i + 1);
                        }
                        break;
                    }
                } else {
                    // The last clip matches only strictly before its end.
                    if (currentTimeInMillisecond < recordDataExistTimeClipsList.get(i).getEndTimeInMillisecond()) {
                        resultBean = recordDataExistTimeClipsList.get(i);
                    }

                }
            }
        }

        return resultBean;
    }

    /**
     * @param open whether to show the select time area
     */

    public void showSelectTimeArea(boolean open) {
        // Opening switches to Mode_600 and hides the drag bubble; opening and closing both reset
        // the box around the cursor. After closing, the next touch down shows the drag bubble
        // again.
        isSelectTimeArea = open;
        if (open) {
            setUnitMode(TuyaTimelineUnitMode.Mode_600);
            showBubbleWhenDrag = false;
        }
        initSelectTimeArea();
        postInvalidate();
    }

    /**
     * @param selectTimeMin long
     * @param selectTimeMax long
     */
    public void setSelectTimeAreaRange(long selectTimeMin, long selectTimeMax) {
        // ACTION_MOVE overwrites selectTimeMin on every edge drag, so only the maximum set here
        // lasts.
        this.selectTimeMin = selectTimeMin;
        this.selectTimeMax = selectTimeMax;
    }

    public boolean isSelectTimeArea() {
        return isSelectTimeArea;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener onSelectActionPointListener) {
        onSelectedTimeListener = onSelectActionPointListener;
    }

    private void shake() {
        // Vibrates 100 ms at most once per gesture; the flag is cleared on touch down, cancel and
        // release.
        if (isShakeFlag) {
            return;
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        isShakeFlag = true;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Picks up a changed 24- or 12-hour system setting when the window is shown; labels
            // and bubbles read is24hour at draw time.
            is24hour = DateUtils.is24hoursModel(getContext());
        }
    }

    //check select time area must be between the leftmost and the rightmost time.
    private void checkSelectTime() {
        // Clamps the times only; the pixel edges stay as they are.
        if (selectStartTime < mostLeftTimeInMillisecond) {
            selectStartTime = mostLeftTimeInMillisecond;
        }
        if (selectEndTime > mostRightTimeInMillisecond) {
            selectEndTime = mostRightTimeInMillisecond;
        }
    }

    // make sure both edges of the selected area stay within the bar.
    private void checkSelectTimeAreaDistanceRight() {
        // Keeps both pixel edges inside the padding after a remap.
        if (selectTimeAreaDistanceRight > getWidth() - screenWidth / 2.0f) {
            selectTimeAreaDistanceRight = getWidth() - screenWidth / 2.0f;
        }
        if (selectTimeAreaDistanceLeft < screenWidth / 2.0f) {
            selectTimeAreaDistanceLeft = screenWidth / 2.0f;
        }
    }

    public void setSpacePerUnit(int spacePerUnit) {
        // Rebuilds the criteria with the new spacing and reapplies the current mode's width on a
        // later pass of the message loop; currentTimebarTickCriterionIndex must already hold a
        // mode value present in the map.
        this.spacePerUnit = spacePerUnit;
        initTimebarTickCriterionMap();
        post(new Runnable() {
            @Override
            public void run() {
                updateSize(currentTimebarTickCriterionIndex);
            }
        });
    }

    /**
     * onBarScaled comes from every measure; onBarScaleFinish comes once after a mode change or
     * pinch end.
     */
    public interface OnBarScaledListener {

        /**
         * this is called back when the bar is measured.
         */
        void onBarScaled(long tLeft, long tRight, long tCenter);

        void onBarScaleFinish(long tLeft, long tRight, long tCenter);

        void onOnBarScaledMode(int pmode);
    }

    /**
     * onBarMoveFinish gets the clip's start, end and play time in seconds, its type and event
     * flag, or -1 values and false when no clip is found; onBarActionDown fires on each touch
     * down.
     */
    public interface OnBarMoveListener {
        /**
         * this is called back after scroll or fling finish.
         */
        void onBarMoveFinish(long startValue, long endValue, long currentPlayValue, long type, boolean isEvent);

        /**
         * this is called back when scroll is happening but not finish yet.
         */
        void onBarMove(long tLeft, long tRight, long tCenter);

        void onBarActionDown();
    }

    public interface OnActionPointListener {
        void onActionPointDown();
    }

    public void setLinesColor(int linesColor) {
        // Changes the paint used for ticks and the baseline directly.
        mMaxDividRuler.setColor(linesColor);
        postInvalidate();
    }

    public void setTimeZone(TimeZone zone) {
        // The day edges are recomputed for the day containing the cursor in the new zone, and the
        // cursor moves to that day's start.
        timeZone = zone;
        // update mostLeftTimeInMillisecond
        updateEdgeTime(currentTimeInMillisecond);
        postInvalidate();
    }

    private void updateEdgeTime(long timestamp) {
        // The right edge is one millisecond before the end value from CalendarUtils, and the
        // cursor is reset to the left edge.
        mostLeftTimeInMillisecond = CalendarUtils.getTodayStart(timestamp, timeZone);
        currentTimeInMillisecond = mostLeftTimeInMillisecond;
        mostRightTimeInMillisecond = CalendarUtils.getTodayEnd(timestamp, timeZone) - 1;
    }

    public void setShowShortMark(boolean showShortMark) {
        this.showShortMark = showShortMark;
        postInvalidate();
    }

    public void setSelectionBoxColor(int color) {
        selectAreaPaint.setColor(color);
        postInvalidate();
    }

    public void setNotTouch(boolean notTouch) {
        // True makes onTouchEvent consume and ignore every event.
        isNotTouch = notTouch;
    }

    public interface OnSelectedTimeListener {
        void onDragging(long startTime, long endTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all queued and delayed messages, so no query, revert or listener call runs after
        // detach.
        handler.removeCallbacksAndMessages(null);
    }

}
