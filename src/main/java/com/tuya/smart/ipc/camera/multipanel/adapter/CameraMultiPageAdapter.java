/*
 * Shows a list of cameras as a RecyclerView grid whose cell size follows the stored screen size,
 * the grid spans and the current view type. A full bind sizes each cell, resets its ripple and
 * timer overlays and hands the camera to the cell's video view. String payloads sent through
 * partial updates only toggle single overlays, focus state or a data fetch. Each holder turns
 * touches into tap, double-tap and long-press callbacks, which go to the registered listener only
 * while it reports the layout as clickable.
 */
package com.tuya.smart.ipc.camera.multipanel.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.RippleGroupView;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Item sizes are derived from screenWidth and screenHeight, so updateScreenSize should be called
 * before the first bind; until then both are zero and every cell gets zero size.
 */
public class CameraMultiPageAdapter extends RecyclerView.Adapter<CameraMultiPageAdapter.GridViewVH> {

    private static final String TAG = "CameraMultiPageAdapter";

    public static final int VIEW_TYPE_PORTRAIT = 0;
    public static final int VIEW_TYPE_LANDSCAPE = 1;
    public static final int VIEW_TYPE_FULL = 2;
    /**
     * The adapter owns this list: the constructor copies the given items into it, and
     * udpateCameraDevice replaces its contents.
     */
    List<MutilCamera> mData = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;

    /**
     * Only records whether full-screen is on; getItemViewType combines it with isPortrait to get
     * the real type (0 to 3).
     */
    private int mViewType = VIEW_TYPE_PORTRAIT;
    protected int spanRow = 2; //column
    private int spanColumn = 2; //row
    private final Context mContext;
    private boolean isPortrait = true;
    private OnCameraMultiPageGestureListener onGestureListener;

    public void setPortrait(boolean portrait) {
        this.isPortrait = portrait;
    }

    /**
     * A null or empty list leaves the adapter with no items. The context also inflates the items
     * and builds each holder's gesture detector.
     */
    public CameraMultiPageAdapter(List<MutilCamera> data, Context context) {
        if (data != null && data.size() > 0) {
            this.mData.addAll(data);
        }
        mContext = context;
    }

    public void setOnCameraMultiPageGestureListener(OnCameraMultiPageGestureListener mGestureListener) {
        this.onGestureListener = mGestureListener;
    }

    /**
     * Rebinds every item, because all cell sizes come from these two values.
     */
    public void updateScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        notifyDataSetChanged();
    }


    /**
     * Does not notify the adapter, so the caller must trigger the refresh. A null list makes
     * ArrayList.addAll throw.
     */
    public void udpateCameraDevice(List<MutilCamera> deviceList) {
        mData.clear();
        mData.addAll(deviceList);
    }

    /**
     * 切换 非全屏->全屏->非全屏
     */
    public void updateViewType() {
        ((Activity) mContext).getRequestedOrientation();

        // Needs mContext to be an Activity, or the cast above throws. Only the stored type is
        // toggled (in portrait FULL and PORTRAIT alternate, in landscape FULL and LANDSCAPE).
        // Nothing is redrawn until the caller notifies the adapter.
        if (isPortrait) {
            mViewType = mViewType == VIEW_TYPE_FULL ? VIEW_TYPE_PORTRAIT : VIEW_TYPE_FULL;
        } else {
            mViewType = mViewType == VIEW_TYPE_FULL ? VIEW_TYPE_LANDSCAPE : VIEW_TYPE_FULL;
        }
    }

    public int getViewType() {
        return mViewType;
    }

    @Override
    public GridViewVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item, parent, false);
        return new GridViewVH(view);
    }

    @Override
    public void onBindViewHolder(GridViewVH holder, final int position) {

        // The local width is changed by the landscape branches, so the screen fields themselves
        // stay untouched.
        int width = screenWidth;
        int height = screenHeight;
        final MutilCamera nvrCamera = mData.get(position);
        // Holders are recycled, so the ripple and record timer left from an earlier position are
        // cleared before this camera is bound.
        holder.hideRippleView();
        holder.stopRecordRefresh();
        int type = getItemViewType(position);
        // A focused camera is always shown with its checked overlay, even if invalid. An unfocused
        // invalid camera hides its video view.
        if (nvrCamera.isFocused()) {
            holder.mCameraView.setVisibility(View.VISIBLE);
            holder.mCheckedView.setVisibility(View.VISIBLE);
        } else {
            holder.mCameraView.setVisibility(nvrCamera.isInvalid() ? View.GONE : View.VISIBLE);
            holder.mCheckedView.setVisibility(View.GONE);
        }
        // Example for a 2x2 grid on a 1080-wide portrait screen: each cell is 1080/2 = 540 wide
        // and 1080/2*9/16 = 303 high (303.75 truncated). The loading view and ripple are sized for
        // 4 cells.
        if (type == VIEW_TYPE_PORTRAIT) {
            holder.itemView.getLayoutParams().width = width / spanRow;
            holder.itemView.getLayoutParams().height = (int) (width * 1.0f / spanColumn * 9.0f / 16.0f);
            holder.mCameraView.setLoadingView(spanColumn * spanRow);
            holder.mRippleView.setSize(spanColumn * spanRow);
        } else if (VIEW_TYPE_LANDSCAPE == type) {
            // The width is rebuilt from the height at 16:9. With a height of 1080 it becomes 1920,
            // so a 2x2 cell is 960 by 540.
            width = height * 16 / 9;
            holder.itemView.getLayoutParams().width = width / spanRow;
            holder.itemView.getLayoutParams().height = height / spanColumn;
            holder.mCameraView.setLoadingView(spanColumn * spanRow);
            holder.mRippleView.setSize(spanColumn * spanRow);
        } else if (VIEW_TYPE_FULL == type) {
            holder.itemView.getLayoutParams().width = width;
            holder.itemView.getLayoutParams().height = (int) (width * 9.0f / 16.0f);
            holder.mCameraView.setLoadingView(1);
            holder.mRippleView.setSize(1);
        } else if (3 == type) {
            width = height * 16 / 9;
            holder.itemView.getLayoutParams().width = width;
            holder.itemView.getLayoutParams().height = height;
            holder.mCameraView.setLoadingView(1);
            holder.mRippleView.setSize(1);
        }
        // The position is stored as the view tag after binding, so code that reads the tag gets
        // the last bound position.
        holder.initData(mData.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public void onViewAttachedToWindow(GridViewVH holder) {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public void onViewDetachedFromWindow(GridViewVH holder) {
        // Pauses the video view whenever its cell scrolls off or is removed, so offscreen cells
        // stop playing.
        holder.mCameraView.onPause();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(GridViewVH holder, final int position, List payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is acted on,
        // except "focused", which also reads a second. A payload that is not a String throws
        // ClassCastException, and a null one makes the switch throw.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String payload = (String) payloads.get(0);
            switch (payload) {
                case "showMonidicator":
                    holder.showMonidicator();
                    break;
                case "dismissMonidicator":
                    holder.dismissMonidicator();
                    break;
                case "clearWaveAnimation":
                    holder.clearWaveAnimation();
                    // Clearing the wave also hides the ripple group entirely.
                    holder.dismissMonidicator();
                    break;
                case "showWaveAnimation":
                    holder.showWaveAnimation();
                    break;
                case "hideRippleView":
                    holder.hideRippleView();
                    break;
                case "startRecord":
                    holder.startRecordRefresh();
                    break;
                case "stopRecord":
                    holder.stopRecordRefresh();
                    break;
                case "sleepStatus":
                    holder.sleepStatus();
                    break;
                case "enableSleep":
                    holder.enableSleep();
                    break;
                case "fetchPageData":
                case "fetchData":
                    // Reapplies the same focus rules as the full bind before asking the video view
                    // to prepare its data.
                    MutilCamera nvrCamera = mData.get(position);
                    if (nvrCamera.isFocused()) {
                        holder.mCameraView.setVisibility(View.VISIBLE);
                        holder.mCheckedView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mCameraView.setVisibility(nvrCamera.isInvalid() ? View.GONE : View.VISIBLE);
                        holder.mCheckedView.setVisibility(View.GONE);
                    }
                    holder.mCameraView.prepareFetchData();
                    break;
                case "unfocused":
                    holder.mCameraView.setVisibility(mData.get(position).isInvalid() ? View.GONE : View.VISIBLE);
                    holder.mCheckedView.setVisibility(View.GONE);
                    break;
                case "focused":
                    holder.mCameraView.setVisibility(View.VISIBLE);
                    holder.mCheckedView.setVisibility(View.VISIBLE);
                    // A second payload can chain one extra action onto focusing: "enableSleep" or
                    // "fetchData". Any other value is ignored.
                    if (payloads.size() > 1) {
                        String enablePayload = (String) payloads.get(1);
                        if (!TextUtils.isEmpty(enablePayload) && enablePayload.equals("enableSleep")) {
                            holder.enableSleep();
                        } else if (!TextUtils.isEmpty(enablePayload) && enablePayload.equals("fetchData")) {
                            holder.mCameraView.prepareFetchData();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the stored type and orientation to four layouts: portrait grid 0, portrait full 2,
        // landscape grid 1, landscape full 3.
        if (isPortrait)
            return mViewType == VIEW_TYPE_FULL ? 2 : 0;
        else
            return mViewType == VIEW_TYPE_FULL ? 3 : 1;
    }


    /**
     * col sets how many rows divide the height and row sets how many columns divide the width, as
     * used in onBindViewHolder. No refresh is triggered.
     */
    public void setGrid(int col, int row) {
        this.spanColumn = col;
        this.spanRow = row;
    }

    public class GridViewVH extends RecyclerView.ViewHolder {
        private MultiCameraVideoView mCameraView;
        private View mCheckedView;
        private RippleGroupView mRippleView;
        private ChronometerLayout mTimerLayout;
        private GestureDetector mGestureDetector;


        public MultiCameraVideoView getmCameraView() {
            return mCameraView;
        }

        /**
         * Ripple and timer views may be missing from the layout, so they are null-checked before
         * every use. The camera view is used without such a check.
         */
        public GridViewVH(View itemView) {
            super(itemView);
            mCameraView = itemView.findViewById(R.id.ty_camera_monitor);
            mCheckedView = itemView.findViewById(R.id.view_checked);
            mRippleView = itemView.findViewById(R.id.camera_rgv_single_speaking);
            mTimerLayout = itemView.findViewById(R.id.camera_record_ly);
            mGestureDetector = initGesture(mContext);
            // All touches on the cell go through the gesture detector, so this listener's result
            // decides whether the cell keeps receiving the gesture.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }

        public void initData(MutilCamera nvrCamera) {
            mCameraView.initData(nvrCamera);
        }


        /**
         * The ripple and timer helpers do nothing when their view is absent, so payloads for them
         * are safe to send to any cell.
         */
        private boolean checkRippleGroup() {
            return mRippleView != null;
        }

        private boolean checkTimerLayout() {
            return mTimerLayout != null;
        }

        public void showMonidicator() {

            if (checkRippleGroup()) {
                mRippleView.showMonidicator();
                mRippleView.setVisibility(View.VISIBLE);
            }
        }

        public void dismissMonidicator() {
            if (checkRippleGroup()) {
                mRippleView.dismissMonidicator();
                mRippleView.setVisibility(View.GONE);
            }
        }

        public void clearWaveAnimation() {
            if (checkRippleGroup()) {
                mRippleView.clearWaveAnimation();
            }
        }

        public void showWaveAnimation() {
            if (checkRippleGroup()) {
                mRippleView.showWaveAnimation();
            }
        }

        public void hideRippleView() {
            if (checkRippleGroup()) {
                mRippleView.setVisibility(View.GONE);
            }
        }

        public void startRecordRefresh() {
            if (checkTimerLayout()) {
                mTimerLayout.startRecordRefresh(mContext);
            }
        }

        public void stopRecordRefresh() {
            if (checkTimerLayout()) {
                mTimerLayout.stopRecordRefresh();
            }
        }

        public void sleepStatus() {
            mCameraView.sleepStatus();
        }

        public void enableSleep() {
            mCameraView.enableSleep();
        }

        private GestureDetector initGesture(Context context) {
            // Every callback checks the listener and then isLayoutClickable, and drops the gesture
            // if either check fails.
            return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public void onLongPress(MotionEvent e) {
                    if (onGestureListener == null)
                        return;
                    boolean isLulClickable = onGestureListener.isLayoutClickable();
                    if (!isLulClickable)
                        return;
                    L.d(TAG, " onLongPress ---------------");
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // not bound to a position, and that value is passed on unchanged.
                    onGestureListener.onLongItemClick(getAdapterPosition());
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on the down event claims the gesture, so the rest of it, and
                    // any tap, double tap or long press, is still delivered here.
                    return true;
                }

                @Override

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Fires only once the detector has ruled out a double tap, so a double tap
                    // never also reports a single click.
                    if (onGestureListener == null)
                        return true;
                    boolean isLulClickable = onGestureListener.isLayoutClickable();
                    if (!isLulClickable)
                        return true;
                    L.d(TAG, " onSingleTapConfirmed ---------------");
                    onGestureListener.onItemClick(getAdapterPosition());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (onGestureListener == null)
                        return true;
                    boolean isLulClickable = onGestureListener.isLayoutClickable();
                    if (!isLulClickable)
                        return true;
                    L.d(TAG, " onDoubleTap -------------------");
                    onGestureListener.onDoubleClick(getAdapterPosition());
                    // The return value comes from the base listener, so the listener has already
                    // been called by the time it is returned.
                    return super.onDoubleTap(e);
                }
            });
        }
    }


    /**
     * Implemented by the screen hosting the grid. isLayoutClickable is asked before each gesture
     * callback, and positions come from getAdapterPosition.
     */
    public interface OnCameraMultiPageGestureListener {
        boolean isLayoutClickable();

        void onItemClick(int position);

        void onLongItemClick(int position);

        void onDoubleClick(int position);
    }
}
