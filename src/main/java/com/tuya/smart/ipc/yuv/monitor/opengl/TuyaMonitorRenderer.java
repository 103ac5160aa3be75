/*
 * Draws YUV video frames through a GL program and turns touch gestures (drag, pinch, double tap)
 * into pan and zoom of the picture. Frames arrive through updateFrameYUVData, which copies the Y,
 * U and V planes into arrays this renderer owns. onDrawFrame then rebuilds the projection when the
 * video or surface size has changed, steps the feature-tracking box, draws with the matrix kept in
 * varyTools, and reports the positioning frame. Touch handling, size changes and drawing share
 * state mostly under the renderer's own monitor, and zoom changes go out through OnRenderCallback.
 * onSurfaceCreated must run before onDrawFrame, because drawing uses the program it builds.
 */
package com.tuya.smart.ipc.yuv.monitor.opengl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.tuya.smart.ipc.yuv.monitor.utils.DoubleClickCheck;
import com.tuya.smart.ipc.yuv.monitor.utils.VaryTools;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TuyaMonitorRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "TuyaMonitorRenderer";
    /**
     * The three constants are the values of mPinchedMode; ZOOM is package-visible, the others are
     * private.
     */
    static final int ZOOM = 2;
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private final VaryTools varyTools;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set by updateVideoSize when a new frame size arrives; setViewport rebuilds the projection
     * and clears it.
     */
    private boolean mViewChange = false;// view which may change when the size of the videosurfaceview changed
    private final Context mContext;
    // 缩放
    private int mPinchedMode = NONE;// 多指缩放模式
    private float mOrigDist = 0f;// 缩放时的初始距离
    private float firstScale = 0f;
    private float mCurrentScale = 1f;  //被调整过的Scale值
    private boolean surfaceChanged = false;
    /**
     * In setScaleFactor, -1 resolves to scaleMultipleWidthFull and -2 to scaleMultipleHeightFull;
     * any other value is used as a literal scale factor.
     */
    private float mScaleMode = -1f; //代表不同的系统回主动判断是横竖屏定义
    /**
     * Stay -1 until onSurfaceChanged stores the real surface size in pixels.
     */
    private int mViewWidth = -1;
    private int mViewHeight = -1;
    /**
     * When positive and different from the rounded video ratio, setViewport uses this ratio
     * instead of the frame's own.
     */
    private float expectedScale = 0f;
    /**
     * Plane sizes in bytes: Y is width*height and U and V are each a quarter of it. For example,
     * 640x360 gives 230400 and 57600.
     */
    private int uvarraySize;
    private int yarraySize;
    /**
     * Time of the last handled pinch move; every ACTION_MOVE is dropped until 33 ms have passed
     * since then.
     */
    private long mLastZoomTime;
    /**
     * Arrays that receive each frame's planes; the ByteBuffers below wrap them for drawing.
     */
    private byte[] glYData;
    private byte[] glUData;
    private byte[] glVData;

    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private float[] finalMatrix;

    private GLProgram glProgram;

    private final DoubleClickCheck doubleClickCheck = new DoubleClickCheck(500);// 双击检查

    private OnRenderCallback mCallback;// 回调

    private boolean zoomSign;//缩放标志，判断此次缩放操作是否有效（主要判断双指是否有效移动）

    /**
     * Passed to Matrix.rotateM, so it is in degrees; the picture is rotated by its negative about
     * the z axis.
     */
    private float rotateAngle;

    //是否旋转
    private boolean isRotate = false;

    /**
     * Scale factors that make the video fill the view's width or height. setViewport sets them;
     * modes -1 and -2 select them.
     */
    private float scaleMultipleWidthFull;
    private float scaleMultipleHeightFull;

    private static final int CLICK_DURATION_TIME = ViewConfiguration.getDoubleTapTimeout(); //判定点击是否有效的时间阈值(ms).
    /**
     * Midpoint of the two fingers in GL coordinates, fixed when the second finger goes down.
     */
    PointF zoomCenterPoint = new PointF();

    /**
     * Previous touch point in GL coordinates, updated after each move so that each drag translates
     * only by the step since the last event.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    private MonitorConfig config = new MonitorConfig();

    private long touchDownTime = -1;    //down事件的发生时间
    private long lastSingleClickTime = -1;  //如果上次点击构成有效点击(按压和抬起时间间隔在阈值内)，此处存两个有效点中的第二个点的时间
    /**
     * Target box as fractions (0..1) of the video frame, built by setTrackingRect.
     */
    private RectF mTrackingRect = null;
    private boolean isTracking = false;
    private long trackAnimationStartTime = 0;
    private boolean isTrackAnimating = false;
    private boolean enterTracking = false;
    /**
     * Per-frame limits for stepping the drawn box toward the target: 0.01 of centre movement and
     * 0.02 of size change.
     */
    private static final float SEI_DIS_INCREMENT = 0.01f;
    private static final float SEI_SIZE_INCREMENT = 0.02f;
    /**
     * Reused on every frame so the tracking animation allocates no RectF per frame.
     */
    private final RectF mAnimatingRect = new RectF();
    private RectF mOriginRect = null;
    private final RectF mSEICurRect = new RectF();
    private final RectF mSEIIncRect = new RectF();

    private final RectF positioningRect = new RectF();  //保存定位框信息
    public TuyaMonitorRenderer(Context context) {
        this.mContext = context;
        this.varyTools = new VaryTools();
    }

    public void registorRenderCallback(OnRenderCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Replaces the default config; scaling, double tap and the min/max zoom all read from it.
     */
    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    public MonitorConfig getConfig() {
        return config;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever a new EGL context is created, so the program is rebuilt
        // for that context.
        glProgram = new GLProgram();
        glProgram.buildProgram();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this) {
            mViewWidth = width;
            mViewHeight = height;
            // Makes the next setViewport rebuild the projection even if the video size is
            // unchanged.
            surfaceChanged = true;

            gl.glViewport(0, 0, width, height);
            // Resets zoom to the fill mode for the current orientation: width fill when portrait,
            // height fill otherwise.
            setScaleFactor(isPortrait() ? -1f : -2f);
        }
    }

    public void surfaceDestroyed() {
        synchronized (this) {
            // A zero video size makes onDrawFrame and setViewport return early. It also makes the
            // next frame reallocate its buffers, because updateVideoSize then sees a changed size.
            mVideoWidth = 0;
            mVideoHeight = 0;
            glYData = null;
            glUData = null;
            glVData = null;
            yBuffer = null;
            uBuffer = null;
            vBuffer = null;
            mCurrentScale = 1f;
            // Applies the reset scale of 1, clamped to the config range, to varyTools.
            scale(1f);
        }
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Called outside the lock because setViewport takes the lock itself.
        setViewport();
        synchronized (this) {
            if (mVideoWidth == 0 || mVideoHeight == 0) return;
            // Runs before drawing so the tracking vertex buffer already holds this frame's box.
            checkFeatureTracking();
            finalMatrix = varyTools.getFinalMatrix();
            if (isRotate) {
                // Applied to a fresh matrix on every frame, with the same rotation setViewport
                // uses for its baseline.
                Matrix.rotateM(finalMatrix, 0, -rotateAngle, 0, 0, 1);
            }
            glProgram.drawFrame(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight, finalMatrix, isTracking);

            //更新定位框位置
            calculatePositioningFrame();
        }
    }

    public void clearRenderer() {
        // glClear uses the clear colour that is already set; the colour set after it only applies
        // to later clears. Both calls need the GL context, so this must run on the GL thread.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }


    private boolean isPortrait() {
        int orientation;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Rotation is relative to the display's natural orientation, so on a device that is
        // landscape by nature, rotation 0 also counts as portrait.
        orientation = display.getRotation();
        // 未旋转90°或270°时视为竖屏
        return orientation != Surface.ROTATION_90 && orientation != Surface.ROTATION_270;
    }

    /**
     * 设置视口
     */
    private void setViewport() {
        synchronized (this) {
            // The projection is rebuilt only once both sizes are known and the video or surface
            // size has changed since the last rebuild.
            if (mVideoWidth == 0 || mVideoHeight == 0) return;
            if (mViewWidth == 0 || mViewHeight == 0) return;
            if (!mViewChange && !surfaceChanged) return;
            // 视频的宽高比
            float videoHWradio = roundToTwoDecimals((float) mVideoWidth / mVideoHeight);
            if (expectedScale > 0 && expectedScale != videoHWradio) {
                videoHWradio = expectedScale;
            }
            // 视图区域的宽高比
            float length;
            // Long side over short side, so it is never below 1: a 1080x2340 view gives 2.17.
            if (mViewWidth > mViewHeight) {
                length = (float) mViewWidth / mViewHeight;
            } else {
                length = (float) mViewHeight / mViewWidth;
            }
            float aspectRatio = roundToTwoDecimals(length);

            // flag is 1 for 90 or 270 degrees. Java's remainder keeps the sign, so -90 gives -1
            // and goes down the unrotated branches.
            int ava = ((int) rotateAngle) / 90;
            int flag = ava % 2;
            if (mViewHeight > mViewWidth) {
                if (!isRotate || flag != 1) {
                    // Landscape video in a portrait view. With a 2.17 view and 1.78 video, y spans
                    // ±3.86 and firstScale becomes 3.86.
                    if (videoHWradio >= 1) {
                        varyTools.ortho(-1f, 1f, -aspectRatio * videoHWradio, aspectRatio * videoHWradio, -1, 1);
                        firstScale = aspectRatio * videoHWradio;
                    } else {
                        // Portrait video: the view's long/short ratio is compared with the video's
                        // height/width ratio. For 1080x1920 video (1/0.56 ≈ 1.79) in a 2.17 view,
                        // y spans about ±1.2.
                        float videoWHradio = 1 / videoHWradio;
                        L.i(TAG, "setViewport: aspectRatio=" + aspectRatio + " sHW=" + videoWHradio);
                        if (aspectRatio >= videoWHradio) {
                            varyTools.ortho(-1f, 1f, -aspectRatio / videoWHradio, aspectRatio / videoWHradio, -1, 1);
                            firstScale = 1 / videoWHradio * aspectRatio;
                        } else {
                            varyTools.ortho(-videoWHradio / aspectRatio, videoWHradio / aspectRatio, -1, 1, -1, 1);
                            firstScale = 1 / aspectRatio * videoWHradio;
                        }
                    }
                } else {
                    // A quarter-turned picture in a portrait view uses the same formulas as the
                    // portrait-video case, but with the ratio as it stands instead of its inverse.
                    if (aspectRatio >= videoHWradio) {
                        varyTools.ortho(-1f, 1f, -aspectRatio / videoHWradio, aspectRatio / videoHWradio, -1, 1);
                        firstScale = 1 / videoHWradio * aspectRatio;
                    } else {
                        varyTools.ortho(-videoHWradio / aspectRatio, videoHWradio / aspectRatio, -1, 1, -1, 1);
                        firstScale = 1 / aspectRatio * videoHWradio;
                    }
                }

                // In a portrait view, filling the width is scale 1 and filling the height is
                // firstScale.
                scaleMultipleWidthFull = 1;
                scaleMultipleHeightFull = firstScale;
            } else {
                if (aspectRatio >= videoHWradio) {
                    if (isRotate && flag == 1) {
                        varyTools.ortho(-aspectRatio * videoHWradio, aspectRatio * videoHWradio, -1, 1, -1, 1);
                        firstScale = aspectRatio * videoHWradio;
                        // mCurrentScale is set directly here, so the setScaleFactor call after the
                        // lock compares the resolved mode against this value.
                        mCurrentScale = 1 / firstScale;
                    } else {
                        // With a 2340x1080 view (2.17) and 16:9 video (1.78), x spans ±1.22,
                        // mCurrentScale becomes 0.82 and firstScale 1.22.
                        varyTools.ortho(-aspectRatio / videoHWradio, aspectRatio / videoHWradio, -1, 1, -1, 1);
                        mCurrentScale = 1 / aspectRatio * videoHWradio;
                        firstScale = 1 / mCurrentScale;
                    }
                    scaleMultipleWidthFull = firstScale;
                    scaleMultipleHeightFull = 1;
                } else {
                    if (isRotate && flag == 1) {
                        // Video wider than the view: for 2.33 video on a 1.78 view, the
                        // non-rotated case sets y to ±1.31 and firstScale to 1.31.
                        varyTools.ortho(-videoHWradio / aspectRatio, videoHWradio / aspectRatio, -1, 1, -1, 1);
                    } else {
                        varyTools.ortho(-1, 1, -videoHWradio / aspectRatio, videoHWradio / aspectRatio, -1, 1);
                    }
                    firstScale = 1 / aspectRatio * videoHWradio;
                    scaleMultipleWidthFull = 1;
                    scaleMultipleHeightFull = firstScale;
                }
            }
            // Cleared only after the projection exists, so a rebuild that returned early is
            // retried on the next frame.
            surfaceChanged = false;
            // 一开始摄像机处于(0,0,1)
            varyTools.setCamera(0, 0, 1, 0, 0, 0, 0, 1, 0);
            finalMatrix = varyTools.getFinalMatrix();
            if (isRotate) {
                Matrix.rotateM(finalMatrix, 0, -rotateAngle, 0, 0, 1);
            }
            // The stored baseline includes the rotation, so it matches what onDrawFrame draws.
            varyTools.setFirstMatrixCurrent(finalMatrix);
        }
        // Resolves the current mode against the fill factors just computed. It has an effect only
        // if the resolved value differs from mCurrentScale.
        setScaleFactor(this.mScaleMode);
        mViewChange = false;
    }

    protected void updateVideoSize(int width, int height) {
        // Non-positive sizes are logged and ignored, which leaves the previous buffers in place.
        // An unchanged size keeps the existing arrays.
        if (width > 0 && height > 0) {
            if (width != mVideoWidth || height != mVideoHeight) {
                L.i(TAG, "videoSize changed width: " + width + " height: " + height);
                mVideoWidth = width;
                mVideoHeight = height;
                mViewChange = true;

                int adjustedWidth = (width * 4 / 4);
                int adjustedHeight = (height * 4 / 4);

                yarraySize = adjustedWidth * adjustedHeight;
                // Each chroma plane is half the width by half the height, hence a quarter of the Y
                // size.
                uvarraySize = yarraySize / 4;

                glYData = new byte[yarraySize];
                glUData = new byte[uvarraySize];
                glVData = new byte[uvarraySize];

                // Allocated here so the null check in updateFrameYUVData passes; after the first
                // copy they are replaced by wrappers around the arrays.
                yBuffer = ByteBuffer.allocate(yarraySize);
                uBuffer = ByteBuffer.allocate(uvarraySize);
                vBuffer = ByteBuffer.allocate(uvarraySize);
            }
        } else {
            L.e(TAG, "illegal video size");
        }
    }

    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int videoWidth, int videoHeight) {
        // Checked before taking the lock, so oversized frames never touch the buffers.
        if (videoWidth * videoHeight > 15000000) {
            L.e(TAG, "illegal video size: pixel>15000000");
            return;
        }
        synchronized (this) {

            updateVideoSize(videoWidth, videoHeight);

            try {
                // Still null if the size was rejected and nothing had been allocated, for example
                // after surfaceDestroyed.
                if (yBuffer == null || uBuffer == null || vBuffer == null) {
                    mViewChange = false;
                    L.i(TAG, "render return");
                    return;
                }

                yBuffer.clear();
                uBuffer.clear();
                vBuffer.clear();

                // Copy sizes are rounded down to multiples of 4. A 1282x722 frame copies 720 rows
                // of 1280 Y bytes and 360 rows of 640 bytes for each chroma plane.
                videoWidth = (videoWidth / 4) * 4;
                videoHeight = (videoHeight / 4) * 4;

                int offset = 0;
                // Rows are read back to back from each source buffer's current position, which
                // advances it. The source planes must therefore be packed with no padding between
                // rows.
                for (int i = 0; i < videoHeight; ++i) {
                    y.get(glYData, offset, videoWidth);
                    offset += videoWidth;
                }
                offset = 0;
                // U and V are copied in lockstep at the same offset, since both have the same
                // layout.
                for (int i = 0; i < videoHeight / 2; ++i) {
                    u.get(glUData, offset, videoWidth / 2);
                    v.get(glVData, offset, videoWidth / 2);
                    offset += videoWidth / 2;
                }

                // The wrappers start at position 0 and cover the whole array, which is what
                // drawFrame receives on the next frame.
                yBuffer = ByteBuffer.wrap(glYData, 0, yarraySize);
                uBuffer = ByteBuffer.wrap(glUData, 0, uvarraySize);
                vBuffer = ByteBuffer.wrap(glVData, 0, uvarraySize);

            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "" + "BufferUnderflowException: " + e);
            }
        }
    }

    public void setTrackingRect(int left, int top, int right, int bottom) {
        // Ignored unless tracking is on. The arguments are pixel coordinates in the video frame.
        if (!isTracking) return;
        if (mTrackingRect == null) {
            mTrackingRect = new RectF();
        }
        // 视频的实际尺寸
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        // The box is made 1.3 times taller and given the video's aspect ratio. If it would not fit
        // inside the frame, the target becomes the whole frame.
        float outerRectHeight = (bottom - top) * 1.3f;
        float outerRectWidth = ((float) mVideoWidth / mVideoHeight) * outerRectHeight;
        if (outerRectHeight > mVideoHeight || outerRectWidth > mVideoWidth) {
            mTrackingRect.left = 0;
            mTrackingRect.top = 0;
            mTrackingRect.right = 1.0f;
            mTrackingRect.bottom = 1.0f;
            return;
        }

        // The centre is clamped so the enlarged box stays inside the frame.
        centerX = Math.max(centerX, outerRectWidth / 2.0f);
        centerX = Math.min(centerX, mVideoWidth - outerRectWidth / 2.0f);

        centerY = Math.max(centerY, outerRectHeight / 2.0f);
        centerY = Math.min(centerY, mVideoHeight - outerRectHeight / 2.0f);

        // Normalised to 0..1. For 1920x1080 video and input (900,400)-(1100,600), the box is
        // 462x260 and the result is about (0.40, 0.34)-(0.64, 0.58).
        mTrackingRect.left = (centerX - outerRectWidth / 2.0f) / mVideoWidth;
        mTrackingRect.top = (centerY - outerRectHeight / 2.0f) / mVideoHeight;
        mTrackingRect.right = (centerX + outerRectWidth / 2.0f) / mVideoWidth;
        mTrackingRect.bottom = (centerY + outerRectHeight / 2.0f) / mVideoHeight;
    }

    /**
     * 计算触点之间的距阿里
     *
     * @param event 触摸事件
     * @return 距离
     */
    private float spacing(MotionEvent event) {
        // Uses only pointers 0 and 1, so any third finger is ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 触摸事件
     */
    public synchronized void processTouchEvent(MotionEvent event) {
        //输入现在的点、缩放的中心点、按下的点信息
        toOpenGLCoordinate(currentPoint, event.getX(), event.getY());
        // The mask strips the pointer-index bits that ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // carry.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_UP) {
            // Reset on every action except move and pointer up, so a pinch is reported on pointer
            // up only if a move happened during it.
            zoomSign = false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPinchedMode = DRAG;

                //记录按下的点
                downPoint.set(currentPoint);

                // Start time of the press, used to decide whether the release counts as a tap.
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long touchUpTime = System.currentTimeMillis();
                long downUpDurationTime = touchUpTime - touchDownTime;
                // A tap is a press shorter than the double-tap timeout. A second tap whose release
                // comes within that timeout of the previous tap's release zooms at the release
                // point.
                if (downUpDurationTime <= CLICK_DURATION_TIME) {
                    if (config.isSupportDoubleClick()) {    //按下和抬起构成有效点击
                        long twoClickDurationTime = touchUpTime - lastSingleClickTime;
                        if (twoClickDurationTime <= CLICK_DURATION_TIME) {  //点击存在间隔，且在阈值内
                            if (doubleClickCheck.isValid()) {
                                setOnDoubleTap(currentPoint);//双击缩放
                            }
                            lastSingleClickTime = -1;
                            touchDownTime = -1;
                        } else {    //点击存在间隔，但在阈值外，重新记录此次点击
                            //如果这次点击无效，将这次点击缓存下来用于与下次点击组合计算时间间隔，判断是否构成双击
                            lastSingleClickTime = touchUpTime;
                        }
                    }
                }
                // Called on every release, whether or not a tap was recognised.
                if (mCallback != null) {
                    mCallback.onRender();
                }
                mPinchedMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float dist = spacing(event);
                // Fingers 10 px apart or closer do not update the origin distance or the centre.
                // The mode still becomes ZOOM and uses the earlier mOrigDist.
                if (dist > 10f) {
                    mPinchedMode = ZOOM;
                    mOrigDist = dist;

                    //两个手指的中心即为缩放的中心
                    toOpenGLCoordinate(zoomCenterPoint, (event.getX(0) + event.getX(1)) / 2.0f,
                            (event.getY(0) + event.getY(1)) / 2.0f);
                    L.d("IOTCamera", "Action_Pointer_Down -> origDist("+mOrigDist+")");
                }
                mPinchedMode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Reports the final scale only if this pinch produced at least one move.
                if (mCallback != null && mPinchedMode == ZOOM && zoomSign) {
                    mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                }
                mPinchedMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinchedMode == ZOOM) {
                    // Throttles pinch updates; an early return here also leaves downPoint
                    // unchanged.
                    if (System.currentTimeMillis() - mLastZoomTime < 33) return;
                    if (event.getPointerCount() == 1) {
                        return;
                    }
                    float newDist = spacing(event);

                    // 若两指距离大于10，且两指距离变化大于10，则为一次有效缩放
                    if (newDist > 10f) {
                        // Changes of 10 px or less leave mOrigDist unchanged, so small movements
                        // add up. For example, 200 to 260 px gives a step of 1.3, taking a scale
                        // of 1 to 1.3 before the config clamp.
                        if (Math.abs(newDist - mOrigDist) > 10f) {
                            float tScale = (newDist / mOrigDist);
                            mCurrentScale *= tScale;
                            mOrigDist = newDist;

                            scale(tScale, zoomCenterPoint);
                            if (mCallback != null) {
                                mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                            }
                        }
                    }
                    // Set even when the change was too small to scale, so the pointer-up report
                    // still fires.
                    zoomSign = true;
                    L.d("IOTCamera", "newDist("+newDist+") / origDist("+mOrigDist+") = zoom scale("+mCurrentScale+")");
                    mLastZoomTime = System.currentTimeMillis();
                } else if (mPinchedMode == DRAG) {
                    // Uses the pinch timestamp, which only pinch moves update, so drags are held
                    // back only shortly after a pinch.
                    if (System.currentTimeMillis() - mLastZoomTime < 33) return;
                    //移动点没有移动时，不进行处理
                    if (downPoint.equals(currentPoint)) {
                        return;
                    }
                    // Translates by the step since the last event in GL units; varyTools returns
                    // the flag that is passed to onMove.
                    boolean isborder = varyTools.translate(
                            currentPoint.x - downPoint.x, currentPoint.y - downPoint.y, 0);
                    if (mCallback != null) mCallback.onMove(isborder);
                }
                if (mCallback != null) mCallback.onRender();

                //更新按下点与当前点的位置
                downPoint.set(currentPoint);
                break;
        }
    }

    /**
     * 将屏幕坐标转换到OpenGL坐标系
     *
     * @param destPoint 返回坐标系对象
     * @param x         x坐标
     * @param y         y坐标
     */
    private void toOpenGLCoordinate(PointF destPoint, float x, float y) {
        // WxH->1*1, (x,y)->(x2,y2),令x2=x/W*2-1,提示一下，这时x2的取值范围为[-1,1]
        destPoint.x = (x / mViewWidth) * 2 - 1;
        // Maps view pixels to -1..1 with y flipped. In a 1080x2340 view, (810, 585) becomes (0.5,
        // 0.5).
        destPoint.y = -((y / mViewHeight) * 2 - 1);
    }

    /**
     * 缩放
     *
     * @param scale 缩放系数
     */
    private void scale(float scale) {
        // The argument is not used as the new scale. mCurrentScale is clamped to the config range
        // and applied as an absolute scale, so with a max of 4 a value of 5 applies 4.
        if (!config.isScalable()) return;
        mCurrentScale = Math.min(mCurrentScale, config.getMaxScaleFactor());
        mCurrentScale = Math.max(mCurrentScale, config.getMinScaleFactor());
        // The argument matters only when firstScale is still 0, where it is stored and the scale
        // resets to 1, or while surfaceChanged is set, where mCurrentScale takes it after the
        // current value has been applied.
        if (firstScale == 0 && scale > 0) {
            firstScale = scale;
            mCurrentScale = 1;
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
        } else {
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
            if (surfaceChanged) {
                mCurrentScale = scale;
            }
        }
    }

    /**
     * 缩放
     *
     * @param scale       缩放系数
     * @param centerPoint 缩放中心（OpenGL坐标）
     */
    private void scale(float scale, PointF centerPoint) {
        if (!config.isScalable()) return;
        final float[] lastScale = varyTools.getScale();
        scale(scale);
        final float[] currentScale = varyTools.getScale();
        // Shifts the picture so the zoom centre stays put: going from scale 1 to 2 with the centre
        // at x 0.5 and translation 0 moves x by -0.5.
        float x = -(currentScale[0] / lastScale[0] - 1) * (centerPoint.x - varyTools.getTranslate()[0]);
        float y = -(currentScale[1] / lastScale[1] - 1) * (centerPoint.y - varyTools.getTranslate()[1]);
        varyTools.translate(x, y, 0);
    }

    //设置双击缩放
    private void setOnDoubleTap(PointF centerPoint) {
        if (!config.isScalable()) return;
        // Toggles zoom: anything above 1 returns to 1 with the orientation's default mode;
        // otherwise it fills the other axis, height in portrait and width in landscape.
        if (mCurrentScale > 1f) {
            mCurrentScale = 1f;
            mScaleMode = isPortrait() ? -1f : -2f;

        } else {
            if (isPortrait()) {
                mScaleMode = -2f;
                mCurrentScale = scaleMultipleHeightFull;
            } else {
                mScaleMode = -1f;
                mCurrentScale = scaleMultipleWidthFull;
            }
        }
        if(mCallback!=null)
        mCallback.onZoomFree(mScaleMode,mCurrentScale);

        //这里采用动画效果，centerPoint为双击的缩放中心，对Scale的scale值做属性动画
        if (centerPoint != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
            //设置动画差值器更新
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Captured when the listener is created, before start, so every frame interpolates
                // from the pre-tap scale and translation.
                final float[] lastTranslate = varyTools.getTranslate();
                final float[] lastScale = varyTools.getScale();
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Linear over 300 ms: from 1 to a target of 3, fraction 0.5 gives 2.
                    float currentScale = lastScale[0] + (mCurrentScale - lastScale[0]) * fraction;
                    if (mCurrentScale != 1f) {
                        final float[] lastScale = varyTools.getScale();
                        varyTools.scale(currentScale, currentScale, 0);
                        final float[] newScale = varyTools.getScale();
                        // When zooming in, each frame shifts the picture so the tapped point stays
                        // fixed, as in scale(float, PointF).
                        float x = -(newScale[0] / lastScale[0] - 1) * (centerPoint.x - varyTools.getTranslate()[0]);
                        float y = -(newScale[1] / lastScale[1] - 1) * (centerPoint.y - varyTools.getTranslate()[1]);
                        varyTools.translate(x, y, 0);
                    } else {
                        varyTools.scale(currentScale, currentScale, 0);
                        // When zooming back to 1, the translation slides linearly to zero: a start
                        // of 0.4 at fraction 0.5 moves it to 0.2.
                        float x = lastTranslate[0] * (1 - fraction) - varyTools.getTranslate()[0];
                        float y = lastTranslate[1] * (1 - fraction) - varyTools.getTranslate()[1];
                        varyTools.translate(x, y, 0);
                    }
                }
            });
            animator.start();
        } else {
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
        }
    }

    public void setScaleFactor(float mCurrentScale) {
        setScaleFactor(mCurrentScale, null);
    }

    //设置缩放尺寸
    public void setScaleFactor(float mCurrentScale, PointF convertPoint) {
        if (!config.isScalable()) return;
        // The mode is stored before it is resolved, so setViewport can re-apply -1 or -2 after
        // layout changes.
        this.mScaleMode = mCurrentScale;
        L.d(TAG, "setExactScaleFactor: " + mCurrentScale);
        if (mCurrentScale == -1f){
            mCurrentScale = this.scaleMultipleWidthFull;
        } else if (mCurrentScale == -2f) {
            mCurrentScale = this.scaleMultipleHeightFull;
        }
        // An unchanged resolved value does nothing and does not call onZoomFree.
        if (this.mCurrentScale != mCurrentScale) {
            L.d(TAG, "setExactScaleFactor real: " + mCurrentScale);
            this.mCurrentScale = mCurrentScale;
            final float[] lastScale = this.varyTools.getScale();
            varyTools.scale(this.mCurrentScale, this.mCurrentScale, 0);
            if (convertPoint != null) {
                // Halves the point's coordinates, converts them as view pixels to GL coordinates,
                // and writes the result back into the caller's PointF. In a 1080x2340 view, (1080,
                // 2340) becomes (0, 0).
                convertPoint.set(convertPoint.x / 2, convertPoint.y / 2);
                toOpenGLCoordinate(convertPoint, convertPoint.x, convertPoint.y);
                final float[] currentScale = this.varyTools.getScale();
                float x = -(currentScale[0] / lastScale[0] - 1) * (convertPoint.x - this.varyTools.getTranslate()[0]);
                float y = -(currentScale[1] / lastScale[1] - 1) * (convertPoint.y - this.varyTools.getTranslate()[1]);
                this.varyTools.translate(x, y, 0);
            }
            if (mCallback != null) {
                mCallback.onZoomFree(mScaleMode, this.mCurrentScale);
            }
        } else {
            L.d(TAG, "setExactScaleFactor ignore: " + mCurrentScale);
        }
    }

    public float getScaleFactor() {
        return mCurrentScale;
    }

    //设置旋转角度
    public void setRotation(float rotationAngle) {
        // Any non-zero angle enables rotation in onDrawFrame from the next frame. The viewport
        // branches that depend on the angle run only when setViewport next rebuilds after a size
        // change.
        this.rotateAngle = rotationAngle;
        isRotate = rotationAngle != 0;
    }

    public float getRotation() {
        return rotateAngle;
    }

    public void setTrackingStatus(boolean isTracking) {
        this.isTracking = isTracking;
        // Cleared so the first target after tracking is re-enabled starts a resize animation
        // again.
        enterTracking = false;
        if (!isTracking) {
            // Turning tracking off animates the box back to the full frame, but only if a target
            // rect already exists.
            isTrackAnimating = true;
            initDefaultTrackingRect();
        }
    }

    /**
     * 特征跟踪功能原理
     * 1.特征跟踪状态开启时，收到SEI数据触发渲染回调，mTrackingRect会被更新
     * 2.特征跟踪状态开启第一次画面，目标框会执行0.5s的缩放动画，由1中收到的SEI数据信息更新目标框位置和大小
     * 3.特征跟踪状态开启后的再次画面，SEI会按照这帧画面距离最新SEI数据的位置和大小固定增量更新为新的目标框位置与大小
     * 4.特征跟踪关闭时，目标框会执行0.5s的缩放动画，由当前目标框的位置与大小更新为设置的默认位置与大小
     */
    private void checkFeatureTracking() {
        // Box corners are read from the vertex buffer: index 0 and 1 hold left and top, 3 holds
        // bottom and 4 holds right, as written by updateVerticesT.
        FloatBuffer vertices = glProgram.getVerticesT();
        //动画
        if (isTrackAnimating && mTrackingRect != null) {
            //记录动画初始帧数据，之后不再记录这次动画的初始帧
            if (mOriginRect == null) {
                // The first animating frame only records the start time and the current box, and
                // draws the box unchanged.
                trackAnimationStartTime = System.currentTimeMillis();
                mOriginRect = new RectF(vertices.get(0), vertices.get(1), vertices.get(4), vertices.get(3));
                return;
            }
            // 如果还在动画过程中，则通过属性动画计算出当前动画进度对应的区间内矩形的坐标
            if (System.currentTimeMillis() - trackAnimationStartTime <= 500) {
                // Progress runs linearly from 0 to 1 over 500 ms: at 250 ms the box is halfway
                // between start and target.
                float outProgress = ((System.currentTimeMillis() - trackAnimationStartTime) / (float) 500);
                L.d(TAG, "progress:" + outProgress);
                mAnimatingRect.left = mOriginRect.left + (mTrackingRect.left - mOriginRect.left) * outProgress;
                mAnimatingRect.top = mOriginRect.top + (mTrackingRect.top - mOriginRect.top) * outProgress;
                // Right and bottom come from the interpolated left and top plus an interpolated
                // width and height.
                mAnimatingRect.right = mAnimatingRect.left + mOriginRect.width() + (mTrackingRect.width() - mOriginRect.width()) * outProgress;
                mAnimatingRect.bottom = mAnimatingRect.top + mOriginRect.height() + (mTrackingRect.height() - mOriginRect.height()) * outProgress;
                updateVerticesT(mAnimatingRect);
                return;
            } else {
                //动画为完成的后续帧
                mOriginRect = null;
                // Past 500 ms the box snaps to the target and normal stepping resumes.
                updateVerticesT(mTrackingRect);
                isTrackAnimating = false;
            }
        }

        //特征跟踪弃用时
        if (!isTracking) return;

        //有更新过的sei数据时
        //如果当前目标框的中心点与SEI给出的最新目标框有偏差，则按照偏差一定距离的递增然后修改当前跟踪目标框的位置，直到两个目标框重合
        if (mTrackingRect != null) {
            //首次收到sei数据时，执行一次调整跟踪框大小的动画
            if (!enterTracking) {
                // The first frame that has a target starts the animation, which begins on the next
                // frame.
                enterTracking = true;
                isTrackAnimating = true;
            }
            //每次渲染都尝试更新一次目标框位置，直到中心点距离小于定义的阈值
            else {
                // The current drawn box, read back from the vertex buffer.
                mSEICurRect.set(vertices.get(0), vertices.get(1), vertices.get(4), vertices.get(3));
                float seidis = calculatePointDistance(mSEICurRect.centerX(), mSEICurRect.centerY(), mTrackingRect.centerX(), mTrackingRect.centerY());
                float detaWidth = mTrackingRect.width() - mSEICurRect.width();
                float sizeca = 0f;
                if (Math.abs(detaWidth) > SEI_SIZE_INCREMENT) {
                    // Size steps by ±0.02 toward the target width, and the same step is applied to
                    // the height.
                    sizeca = detaWidth * SEI_SIZE_INCREMENT / Math.abs(detaWidth);
                }
                //如果需要递增距离
                if (seidis > SEI_DIS_INCREMENT || sizeca != 0) {
                    float disx = 0;
                    if (seidis > SEI_DIS_INCREMENT)
                        disx = (mTrackingRect.centerX() - mSEICurRect.centerX()) / seidis * SEI_DIS_INCREMENT;
                    float disy = 0;
                    if (seidis > SEI_DIS_INCREMENT)
                        disy = (mTrackingRect.centerY() - mSEICurRect.centerY()) / seidis * SEI_DIS_INCREMENT;

                    float incCenterX = mSEICurRect.centerX() + disx;
                    float incCenterY = mSEICurRect.centerY() + disy;
                    float incLeft = incCenterX - (mSEICurRect.width() + sizeca) / 2.0f;
                    float incRight = incCenterX + (mSEICurRect.width() + sizeca) / 2.0f;
                    float incTop = incCenterY - (mSEICurRect.height() + sizeca) / 2.0f;
                    float incBottom = incCenterY + (mSEICurRect.height() + sizeca) / 2.0f;

                    mSEIIncRect.set(incLeft, incTop, incRight, incBottom);
                    updateVerticesT(mSEIIncRect);
                }
            }
        }
    }

    private void updateVerticesT(RectF rectF) {
        // Corners are written in the order (left, top), (left, bottom), (right, bottom), (right,
        // top) using absolute puts, so the buffer position does not move.
        FloatBuffer vertices = glProgram.getVerticesT();
        vertices.put(0, rectF.left);
        vertices.put(1, rectF.top);

        vertices.put(2, rectF.left);
        vertices.put(3, rectF.bottom);

        vertices.put(4, rectF.right);
        vertices.put(5, rectF.bottom);

        vertices.put(6, rectF.right);
        vertices.put(7, rectF.top);
    }

    private float calculatePointDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    private void initDefaultTrackingRect() {
        // Resets to the full frame only if a target exists; a null target stays null.
        if (mTrackingRect != null) {
            mTrackingRect.left = 0;
            mTrackingRect.top = 0;
            mTrackingRect.right = 1.0f;
            mTrackingRect.bottom = 1.0f;
        }
    }

    //计算定位框位置
    private void calculatePositioningFrame() {
        // Reads the current matrix in column-major layout: 12 and 13 hold the translation, 0 and 5
        // hold the x and y scale.
        float[] matrix = varyTools.getMatrixCurrent();
        final float padding = 0.258f;
        // Starts from a box inset by 0.258 on every side of the unit square.
        positioningRect.set(padding, padding, 1 - padding, 1 - padding);
        float offsetX = matrix[12] / matrix[0];
        float offsetY = matrix[13] / matrix[5];
        // Moves the box against the translation divided by the scale, halved. A translation of 0.4
        // at scale 2 moves it left by 0.1.
        positioningRect.offset(-offsetX / 2, offsetY / 2);

        if (mCallback != null) {
            // Called once for every frame that is drawn, with the same RectF instance each time.
            mCallback.onPositioningFrameUpdate(positioningRect);
        }
    }

    public void setExpectedVideoWH(int expectedVideoWidth, int expectedVideoHeight) {
        float r = (float) expectedVideoWidth / expectedVideoHeight;
    }

    /**
     * Touch-driven calls come from the thread that calls processTouchEvent; positioning updates
     * come from onDrawFrame on the GL thread.
     */
    public interface OnRenderCallback {
        /**
         * 由于放大缩小可能会出现画面露白的情况，需要在每次放大缩小手势结束后调用onDraw刷新画面
         */
        void onRender();

        /**
         * 画面移动已到边界时触发回调
         *
         * @param orientation 是否到达边界
         */
        void onMove(boolean orientation);

        /**
         * 放大/缩小时触发回调
         *
         * @param x 缩放模式或当前缩放倍数
         * @param y 当前缩放倍数
         */
        void onZoomFree(float x, float y);

        /**
         * Receives the renderer's own positioningRect, which is overwritten on the next frame.
         */
        void onPositioningFrameUpdate(RectF rect);

    }

    public static float roundToTwoDecimals(double number) {
        // new BigDecimal(double) keeps the exact binary value, so half-up rounding applies to that
        // value: 1.7777 becomes 1.78.
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
