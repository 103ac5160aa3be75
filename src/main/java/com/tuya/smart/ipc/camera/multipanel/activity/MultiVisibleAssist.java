/*
 * Sets which widgets of the multi-camera screen are shown, based on two facts from the presenter:
 * whether there are any camera devices and whether the screen is portrait. updateWidgetVisible
 * recomputes every widget on each call, so it can run after any change to the device list or the
 * orientation.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.tuya.smart.camera.uiview.tab.TabViewLayout;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.MultiTabSelectLayout;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class MultiVisibleAssist {
    private final CameraMultiPageActivity mMultiActivity;
    private final CameraMutliPanelPresenter mPresenter;
    private final TextView tvTitle;
    private final NestedScrollView nlList;
    private final MultiTabSelectLayout cameraMultiSelect;
    private final TabViewLayout cameraTabLayout;
    private final ImageView ivFullScreen;
    private final CameraFullScreenOperateLayout mFullScreenOperateLayout;
    private final CameraFullToolBar mFullToolBar;
    private final Toolbar mToolBar;
    private final NewUIPTZControlView ptzControlView;
    private final TextView tvNoDeviceTip;

    public MultiVisibleAssist(CameraMultiPageActivity activity, CameraMutliPanelPresenter presenter, TextView tvTitle, NestedScrollView nlList,
                              MultiTabSelectLayout cameraMultiSelect, TabViewLayout cameraTabLayout, ImageView ivFullScreen,
                              CameraFullScreenOperateLayout fullScreenOperateLayout, CameraFullToolBar fullToolBar, Toolbar toolBar, NewUIPTZControlView ptzControlView) {
        mMultiActivity = activity;
        mPresenter = presenter;
        this.tvTitle = tvTitle;
        this.nlList = nlList;
        this.cameraMultiSelect = cameraMultiSelect;
        this.cameraTabLayout = cameraTabLayout;
        this.ivFullScreen = ivFullScreen;
        mFullScreenOperateLayout = fullScreenOperateLayout;
        mFullToolBar = fullToolBar;
        mToolBar = toolBar;
        this.ptzControlView = ptzControlView;
        // Found by id on the activity rather than passed in like the other views.
        tvNoDeviceTip = (TextView) activity.findViewById(R.id.tv_no_device_tip);
    }

    public void updateWidgetVisible() {
        List<MutilCamera> devices = mPresenter.getCameraDevices();
        // getCameraDevices must return a non-null list; an empty list means there are no devices.
        boolean noDevice = devices.size() == 0;
        boolean isPortrait = mPresenter.isPortrait();
        // By case: with no devices, only the tip shows besides a toolbar; in portrait with
        // devices, the title, list, multi-select, tabs, full-screen button and PTZ control show;
        // in landscape with devices, the list and the full-screen operate layout show.
        tvNoDeviceTip.setVisibility(noDevice ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(!noDevice && isPortrait ? View.VISIBLE : View.GONE);
        nlList.setVisibility(!noDevice ? View.VISIBLE : View.GONE);
        cameraMultiSelect.setVisible(!noDevice && isPortrait);
        cameraTabLayout.setVisibility(!noDevice && isPortrait ? View.VISIBLE : View.GONE);
        ivFullScreen.setVisibility(!noDevice && isPortrait ? View.VISIBLE : View.GONE);
        mFullScreenOperateLayout.setVisibility(!noDevice && !isPortrait ? View.VISIBLE : View.GONE);
        ptzControlView.setVisibility(!noDevice && isPortrait ? View.VISIBLE : View.GONE);
        // The two toolbars depend only on orientation, so exactly one of them is visible even when
        // there are no devices.
        mToolBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mFullToolBar.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }
}
