package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.camera.uiview.tab.TabViewLayout;
import com.tuya.smart.ipc.camera.ui.R;

/** The live view's operation buttons over the picture in landscape, in a column at its side. */
public class CameraFullScreenOperateLayout extends TabViewLayout {
    public CameraFullScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x66000000);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Playing turns every button on, paused every one off. */
    public void allControllerEnableByPlayState(boolean enable) {
        setTabsEnabled(enable, -1);
        otherControllerEnableByRecordState(enable);
    }

    /** While recording, the buttons other than recording's are off. */
    public void otherControllerEnableByRecordState(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != R.id.camera_full_record_btn) {
                child.setEnabled(enable);
                child.setAlpha(enable ? 1f : 0.4f);
            }
        }
    }

    public void recordState(boolean recording) {
        setTabSelected(TAB_RECORD, recording);
        View record = findViewById(R.id.camera_full_record_btn);
        if (record != null) {
            record.setSelected(recording);
        }
    }
}
