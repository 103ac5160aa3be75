/*
 * The device id is read from the intent and handed to the presenter, which is asked for points on
 * every resume. It answers through updatePresetPoint, which rebuilds one text row per point name.
 * Rows and the add button both go through openPreview, which picks the tablet or phone preview
 * screen and passes a point name only for a row.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PadUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPresenter;

import java.util.List;

/**
 * A pan-tilt camera's preset points, route "camera_preset_point" (from its settings): the points
 * its "ipc_preset_set" DP offers; a point opens the live view turned to it, "add" opens the live
 * view to aim the camera and save the place as a point.
 */
public class CameraPresetPointActivity extends BaseActivity implements CameraPresetPointContract.ICameraPresetPointView {
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    /**
     * Left out for add, so the preview turns the camera only when it is opened from a saved point.
     */
    public static final String EXTRA_PRESET_POINT = "extra_preset_point";

    private CameraPresetPointPresenter mPresenter;
    private String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_preset_point);
        // Null if the caller put no id; it is passed on without a check.
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        findViewById(R.id.camera_preset_add).setOnClickListener(v -> openPreview(null));
        mPresenter = new CameraPresetPointPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a point saved in the preview shows when this screen comes back.
        mPresenter.getPresetPoints();
    }

    private void openPreview(String point) {
        Intent intent = new Intent(this, PadUtil.isPad() ? CameraPresetPointPreviewActivityHD.class : CameraPresetPointPreviewActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId);
        // Add passes null, so the extra is absent and the preview does not rotate.
        if (point != null) {
            intent.putExtra(EXTRA_PRESET_POINT, point);
        }
        startActivity(intent);
    }

    @Override
    public void updatePresetPoint(List<String> points) {
        LinearLayout list = findViewById(R.id.camera_preset_list);
        // Cleared first so each answer replaces the rows instead of adding to them.
        list.removeAllViews();
        // 16dp in pixels: density 2.0 gives 32; the cast truncates, so density 1.33 gives 21.28,
        // which becomes 21.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        if (points != null) {
            for (String point : points) {
                TextView row = new TextView(this);
                row.setText(point);
                row.setPadding(pad, pad, pad, pad);
                // The lambda captures this row's point, so each row opens the preview for its own
                // name.
                row.setOnClickListener(v -> openPreview(point));
                list.addView(row);
            }
        }
        // Null and an empty list both show the empty notice; once there are rows it is GONE.
        findViewById(R.id.camera_preset_empty).setVisibility(points == null || points.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class's own destroy step.
        mPresenter.onDestroy();
    }
}
