/*
 * This screen edits one rectangular area over a snapshot. The presenter loads the picture into
 * renderBitmap and reports a rectangle through setNapShotView, measured against the area view's
 * width and height. setNapShotView turns that rectangle into a polygon bean and shows it in
 * MultiScreenNapShotView. Save reads the polygon back, takes its bounding box, hands it to the
 * presenter and publishes it. mArea links the two directions, and until it is built, save does
 * nothing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.ImageView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionRegionBean;
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean;
import com.tuya.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;
import com.tuya.smart.ipc.panelmore.view.MultiScreenNapShotView;

import java.util.Arrays;
import java.util.Collections;

/**
 * The one rectangular motion detection area over the camera's last picture (devices without
 * polygon areas); save writes it to the device.
 */
public class CameraScreenNapShotActivity extends BaseCameraActivity implements IScreenNapShotView {

    private ScreenNapShotPresenter mPresenter;
    private ImageView mSnapshot;
    private MultiScreenNapShotView mAreaView;
    /**
     * The area being edited. It is built in setNapShotView and read by save, and stays null until
     * the first rectangle arrives on a laid-out view.
     */
    private CameraPolygonDetectionAreaBean mArea;

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraScreenNapShotActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_out_off_bounds_set);
        mSnapshot = findViewById(R.id.iv_nap_shot);
        mAreaView = findViewById(R.id.view_multi_screen_nap_shot);
        // Cancel tells the presenter to drop the snapshot before the screen closes.
        findViewById(R.id.dtv_napshot_cancel).setOnClickListener(v -> {
            mPresenter.cancelSnapshot();
            finish();
        });
        findViewById(R.id.dtv_napshot_save).setOnClickListener(v -> save());
        mPresenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    private void save() {
        // There is nothing to send before setNapShotView has built an area, or if initWithSize
        // returned null.
        if (mArea == null) {
            return;
        }
        // This computes the bounding box of the polygon's points. Starting left and top at
        // Float.MAX_VALUE, and right and bottom at 0, lets the first point set all four bounds.
        // For example, points (10,20), (50,20), (50,60) and (10,60) give 10, 20, 50, 60.
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = 0, b = 0;
        for (PointF p : mArea.getPointArray()) {
            l = Math.min(l, p.x);
            t = Math.min(t, p.y);
            r = Math.max(r, p.x);
            b = Math.max(b, p.y);
        }
        // The casts truncate toward zero, so 49.9 becomes 49. The bounds are handed over before
        // publishSnapshot is called.
        mPresenter.setScreenSnapShot((int) l, (int) t, (int) r, (int) b);
        mPresenter.publishSnapshot();
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        mSnapshot.setImageBitmap(bitmap);
    }

    @Override
    public void setNapShotView(int left, int top, int right, int bottom) {
        // Posted so the size is read after layout. If the view still reports a width or height of
        // 0, the update is dropped and mArea keeps its previous value.
        mAreaView.post(() -> {
            int w = mAreaView.getWidth();
            int h = mAreaView.getHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            CameraMotionRegionBean bean = new CameraMotionRegionBean();
            // Each edge becomes a percentage of the view's size. On a 400 by 200 view, left 100
            // gives 25 and bottom 150 gives 75.
            float l = left * 100f / w, t = top * 100f / h, r = right * 100f / w, b = bottom * 100f / h;
            // The four corners are listed as flat x,y pairs: top-left, top-right, bottom-right,
            // then bottom-left.
            bean.setPoints(Arrays.asList(l, t, r, t, r, b, l, b));
            mArea = CameraPolygonDetectionAreaBean.initWithSize(w, h, bean);
            if (mArea != null) {
                // The area is marked selected and becomes the view's only item. Any earlier area
                // is replaced.
                mArea.setSelected(true);
                mAreaView.updateItems(Collections.singletonList(mArea));
                mAreaView.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
