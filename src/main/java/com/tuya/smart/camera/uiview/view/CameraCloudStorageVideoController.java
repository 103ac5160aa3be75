/*
 * Compound view that inflates the cloud-storage control bar into itself and sends taps on its
 * full-screen, snapshot, record, delete and download buttons to one listener as the tapped view's
 * id. Clicks pass through RXClickUtils, which calls back rxOnClick, and with no listener set they
 * are dropped. The host then drives the bar by id: it swaps the record icon, dims and disables
 * buttons, or hides them.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;

public class CameraCloudStorageVideoController extends FrameLayout implements
        RXClickUtils.IRxCallback {

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(int viewId);
    }

    private OnChildClickListener onChildClickListener;
    private View mCloudLayout;
    private ImageView mIvRecord;

    public CameraCloudStorageVideoController(Context context) {
        this(context, null);
    }

    public CameraCloudStorageVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCloudStorageVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate attaches the layout as a child and returns this view, so
        // later lookups search the whole control bar.
        mCloudLayout = mInflater.inflate(R.layout.video_cloud_storage_controller_layout, this);

        mIvRecord = (ImageView) mCloudLayout.findViewById(R.id.iv_cloud_record);

        RXClickUtils.clickView(getChildView(R.id.iv_cloud_full_screen), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_record), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_delete), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_download), this);
    }

    public View getChildView(int id) {
        View v = mCloudLayout.findViewById(id);
        return v;
    }

    public void recordState(boolean isRecord) {
        if (isRecord) {
            mIvRecord.setImageResource(R.drawable.camera_cloud_storage_recording);
        } else {
            mIvRecord.setImageResource(R.drawable.camera_cloud_storage_record_white);
        }
    }

    /**
     * Every id must be in the inflated layout, since the found view is used without a null check.
     * A disabled button drops to half alpha and an enabled one returns to full.
     */
    public void setChildEnabled(boolean isEnable, int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setEnabled(isEnable);
            v.setAlpha(isEnable ? 1f : 0.5f);
        }
    }

    public void setChildGone(int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setVisibility(GONE);
        }
    }

    /**
     * Only the id is forwarded, so the host tells buttons apart by comparing it with the layout's
     * ids.
     */
    @Override
    public void rxOnClick(View view) {
        if (onChildClickListener != null) {
            onChildClickListener.onCameraVideoControllerChildClick(view.getId());
        }
    }
}
