/*
 * Shows several cameras in a horizontally paged grid: each page holds grid × grid cells, or one
 * cell when the adapter is in full view. The presenter owns the camera list, the focus and each
 * camera's actions. This activity keeps the grid size and which page plays, and three helpers
 * handle rooms, orientation and which widgets show. Only one page plays at a time: an idle scroll
 * and the attach listener pick it, showPage tells the presenter and that page's cells, and pause
 * and resume park and restore it. A tap focuses a cell, a long press toggles single view, and a
 * double tap opens the camera.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.uiview.tab.TabViewLayout;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.MultiTabSelectLayout;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.multipanel.adapter.CameraMultiPageAdapter;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;
import com.tuya.smart.ipc.camera.multipanel.utils.CameraMultiChannelUtil;
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.Arrays;
import java.util.List;

/**
 * The cameras of a home (or of an IPC gateway, given "subDeviceIds") side by side, route
 * "camera_mutli_panel": a grid of 4, 9 or 16 live pictures a page, a room to pick, the focused
 * camera's sound, snapshot, recording, talk and pan-tilt; a double tap opens a camera's panel,
 * full screen turns the grid to landscape.
 */
public class CameraMultiPageActivity extends BaseMultiCameraActivity implements ICameraMutliView,
        CameraMultiPageAdapter.OnCameraMultiPageGestureListener {
    protected CameraMutliPanelPresenter mPresenter;
    private CameraMultiPageAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private TextView tvTitle;
    private MultiTabSelectLayout cameraMultiSelect;
    private TabViewLayout cameraTabLayout;
    private CameraFullScreenOperateLayout mFullScreenOperateLayout;
    private CameraFullToolBar mFullToolBar;
    private MultiRoomsAssist mRoomsAssist;
    private MultiSensorAssist mSensorAssist;
    private MultiVisibleAssist mVisibleAssist;
    /**
     * Side of the grid and also the span count: 2 gives 4 cells a page, 3 gives 9, and 4 gives 16.
     */
    private int mGrid = 2;
    /** The page whose pictures play, 0 while none does. */
    private int mPage = 0;
    /**
     * The page that was playing at pause; onResume restores it. It stays 0 if nothing had played.
     */
    private int mPausedPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_multi_page);
        initToolbar();
        setDisplayHomeAsUpEnabled(null);
        checkDevice();
        // Built before the helpers, which all take it.
        mPresenter = new CameraMutliPanelPresenter(this, getIntent(), this);

        tvTitle = findViewById(R.id.camera_multi_title);
        cameraMultiSelect = findViewById(R.id.camera_multi_select);
        cameraTabLayout = findViewById(R.id.camera_multi_tabs);
        mFullScreenOperateLayout = findViewById(R.id.camera_multi_full_operate);
        mFullToolBar = findViewById(R.id.camera_multi_full_toolbar);
        ImageView ivFullScreen = findViewById(R.id.camera_multi_full_screen);
        NewUIPTZControlView ptzControlView = findViewById(R.id.camera_multi_ptz);
        NestedScrollView nlList = findViewById(R.id.camera_multi_scroll);

        // Starts with no cameras; initDataSuccess fills it through refreshCameras.
        mAdapter = new CameraMultiPageAdapter(null, this);
        mAdapter.setOnCameraMultiPageGestureListener(this);
        // In a horizontal grid the span count is the number of rows, so cells fill columns top to
        // bottom. Page p then holds positions (p-1)·cells up to p·cells-1.
        mLayoutManager = new GridLayoutManager(this, mGrid, RecyclerView.HORIZONTAL, false);
        RecyclerView list = findViewById(R.id.camera_multi_list);
        list.setLayoutManager(mLayoutManager);
        list.setAdapter(mAdapter);
        // A cell of the page shown that comes on screen starts its picture (the page's cells already
        // on screen are told by showPage).
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A view that is being removed or not yet bound has position -1 and is skipped.
                int position = list.getChildAdapterPosition(view);
                // Maps a position to its page. With 9 cells a page, position 10 gives 10/9+1 = 2,
                // so it starts only while page 2 plays. mPage 0 during pause keeps attaching cells
                // from starting.
                if (mPage > 0 && position >= 0 && position / cellsOfPage() + 1 == mPage) {
                    ((MultiCameraVideoView) view.findViewById(R.id.ty_camera_monitor)).prepareFetchData();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The settled page comes from the first fully visible cell: with 4 cells a
                    // page, first 8 gives 8/4+1 = page 3. A value of -1, when no cell is fully
                    // visible, leaves the page as it is.
                    int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first >= 0) {
                        showPage(first / cellsOfPage() + 1);
                    }
                }
            }
        });

        // Shared by the portrait tab bar and the full-screen bar, so both send the same actions.
        TabViewLayout.OnTabClickListener operate = tab -> {
            if (tab == TabViewLayout.TAB_MUTE) {
                mPresenter.setMuteClick();
            } else if (tab == TabViewLayout.TAB_SNAPSHOT) {
                mPresenter.snapshotClick();
            } else if (tab == TabViewLayout.TAB_RECORD) {
                mPresenter.recordMp4Click();
            } else {
                // Any other tab is talk. Its new state is the opposite of its current selection,
                // set here right after asking the presenter, and the focused cell gets the
                // matching wave payload; talkOver clears both.
                mPresenter.talkClick();
                boolean talking = !cameraTabLayout.getTab(TabViewLayout.TAB_TALK).isSelected();
                cameraTabLayout.setTabSelected(TabViewLayout.TAB_TALK, talking);
                mAdapter.notifyItemChanged(mPresenter.getCurrentFocusPosition(), talking ? "showWaveAnimation" : "clearWaveAnimation");
            }
        };
        cameraTabLayout.setOnTabClickListener(operate);
        mFullScreenOperateLayout.setOnTabClickListener(operate);
        ptzControlView.setOnPTZListener(new NewUIPTZControlView.OnPTZListener() {
            @Override
            public void onDirection(PTZDirection direction) {
                mPresenter.setPointDirection(direction);
            }

            @Override
            public void onStop() {
                mPresenter.stopPTZ();
            }
        });
        // The sensor helper is told the turn was requested before the switch; the back button does
        // the same for portrait.
        ivFullScreen.setOnClickListener(v -> {
            mSensorAssist.setRequestLandscape(true);
            switchToLandscape();
        });
        mFullToolBar.setOnBackClickListener(v -> {
            mSensorAssist.setRequestPortrait(true);
            switchToPortrait();
        });
        // The popup gets the current cell count and the three choices, and a pick calls
        // setChannelMode with the chosen cell count.
        cameraMultiSelect.setOnClickListener(v -> new CameraMultiChannelUtil().showPopWindow(this, v, mGrid * mGrid,
                Arrays.asList(CameraMultiChannelUtil.MULTI_FOUR, CameraMultiChannelUtil.MULTI_NINE, CameraMultiChannelUtil.MULTI_SIXTEEN),
                this::setChannelMode));

        mRoomsAssist = new MultiRoomsAssist(this, mPresenter);
        // The listeners above read mSensorAssist only when clicked, so creating it here is still
        // in time.
        mSensorAssist = new MultiSensorAssist(this, mPresenter);
        mVisibleAssist = new MultiVisibleAssist(this, mPresenter, tvTitle, nlList, cameraMultiSelect, cameraTabLayout,
                ivFullScreen, mFullScreenOperateLayout, mFullToolBar, mToolBar, ptzControlView);
        // Applies the starting 2 × 2 grid to the presenter, adapter, layout and label; the cameras
        // arrive later with initDataSuccess.
        setGrid(mGrid);
        mVisibleAssist.updateWidgetVisible();
    }

    /** 4, 9 or 16 cameras a page. */
    protected void setChannelMode(int cells) {
        // Turns the cell count back into the side: 16 gives the root 4.0, rounded to 4. The
        // presenter's current list is then reused.
        setGrid((int) Math.round(Math.sqrt(cells)));
        refreshCameras(false);
    }

    private void setGrid(int grid) {
        mGrid = grid;
        // Presenter, adapter and layout all get the same size, so they agree on where each page
        // starts.
        mPresenter.setGridInfo(grid, grid);
        mAdapter.setGrid(grid, grid);
        mLayoutManager.setSpanCount(grid);
        cameraMultiSelect.setText(getString(R.string.ipc_multi_channel_count, grid * grid));
    }

    private int cellsOfPage() {
        // In full view every page is one cell; otherwise it is the side squared, e.g. 3 gives 9.
        return mAdapter.getViewType() == CameraMultiPageAdapter.VIEW_TYPE_FULL ? 1 : mGrid * mGrid;
    }

    /**
     * Shows the cameras again from the presenter's list (renewed, with or without the empty cells,
     * after a switch between the grid and one camera) and starts the first page.
     */
    private void refreshCameras(boolean renew) {
        // With renew, the presenter rebuilds the list for the adapter's current view type; without
        // it, the list it holds is reused.
        List<MutilCamera> devices = renew ? mPresenter.renewCameraDevices(mAdapter.getViewType()) : mPresenter.getCameraDevices();
        mAdapter.udpateCameraDevice(devices);
        mAdapter.updateScreenSize(getScreenWidth(), getScreenHeight());
        mVisibleAssist.updateWidgetVisible();
        // mPage is cleared first so that showPage(1) is not skipped when page 1 was already
        // playing, because the new list must start again.
        mPage = 0;
        showPage(1);
    }

    /** Stops the pictures of the page left, starts those of the page shown (pages count from 1). */
    private void showPage(int page) {
        // The same page does nothing, so repeated idle scrolls do not restart pictures.
        if (page == mPage) {
            return;
        }
        mPage = page;
        int cells = cellsOfPage();
        // The second argument is 1 in single view and 0 in the grid.
        mPresenter.changeCameraByPage(page, cells == 1 ? 1 : 0);
        // Notifies only this page's cells: page 2 with 9 cells is positions 9 to 17. Cells that
        // are not yet bound are started by the attach listener instead.
        mAdapter.notifyItemRangeChanged((page - 1) * cells, cells, "fetchPageData");
    }

    @Override
    public void initDataSuccess() {
        // Rooms, title and cameras are filled first, and the controls are reset last for the
        // focused camera.
        mRoomsAssist.updateData();
        updateTitle(mPresenter.getCurrentCameraDevice());
        refreshCameras(false);
        resetOperationView();
    }

    @Override
    public void updateTitle(MutilCamera camera) {
        // The title is empty when no camera is focused or it has no device bean.
        String name = camera == null || camera.getDeviceBean() == null ? "" : camera.getDeviceBean().getName();
        tvTitle.setText(name);
        mFullToolBar.setTitle(name);
    }

    @Override
    public void updateMutliCameraGridViewByItem(int oldPosition, int position) {
        // The old cell is unfocused before the new one is focused, both as payload updates rather
        // than full rebinds.
        mAdapter.notifyItemChanged(oldPosition, "unfocused");
        mAdapter.notifyItemChanged(position, "focused");
    }

    @Override
    public void resetOperationView() {
        muteView();
        cameraTabLayout.setTabSelected(TabViewLayout.TAB_TALK, false);
        // Pan-tilt shows only when the presenter says yes and the screen is portrait;
        // Boolean.TRUE.equals treats null as no.
        findViewById(R.id.camera_multi_ptz).setVisibility(Boolean.TRUE.equals(mPresenter.isSupportPtz())
                && mPresenter.isPortrait() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTabLayout(boolean preview) {
        isEnabledPreViewTab(preview);
    }

    @Override
    public void isEnabledPreViewTab(boolean enabled) {
        // Both bars get the same state; the second argument is -1 here and TAB_RECORD in
        // otherControllerBtnEableByRecordState.
        cameraTabLayout.setTabsEnabled(enabled, -1);
        mFullScreenOperateLayout.setTabsEnabled(enabled, -1);
    }

    @Override
    public void showSnapShotView(String path, String tip) {
        // Only the tip is shown.
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    public void muteView(int mute) {
        cameraTabLayout.setMute(mute);
        mFullScreenOperateLayout.setMute(mute);
    }

    @Override
    public void muteView() {
        MutilCamera camera = mPresenter.getCurrentCameraDevice();
        // With no camera focused, 1 is passed.
        muteView(camera == null ? 1 : camera.getMuteValue());
    }

    @Override
    public void talkOver() {
        // Talk ended: the tab is deselected and the focused cell's wave animation is cleared.
        cameraTabLayout.setTabSelected(TabViewLayout.TAB_TALK, false);
        mAdapter.notifyItemChanged(mPresenter.getCurrentFocusPosition(), "clearWaveAnimation");
    }

    @Override
    public void sleepStatus(int position) {
        mAdapter.notifyItemChanged(position, "sleepStatus");
    }

    @Override
    public void startRecordRefresh() {
        cameraTabLayout.setTabSelected(TabViewLayout.TAB_RECORD, true);
        mFullScreenOperateLayout.setTabSelected(TabViewLayout.TAB_RECORD, true);
        // Recording shows on both bars and on the focused cell.
        mAdapter.notifyItemChanged(mPresenter.getCurrentFocusPosition(), "startRecord");
    }

    @Override
    public void stopRecordRefresh() {
        cameraTabLayout.setTabSelected(TabViewLayout.TAB_RECORD, false);
        mFullScreenOperateLayout.setTabSelected(TabViewLayout.TAB_RECORD, false);
        mAdapter.notifyItemChanged(mPresenter.getCurrentFocusPosition(), "stopRecord");
    }

    @Override
    public void otherControllerBtnEableByRecordState(boolean enable) {
        cameraTabLayout.setTabsEnabled(enable, TabViewLayout.TAB_RECORD);
        mFullScreenOperateLayout.setTabsEnabled(enable, TabViewLayout.TAB_RECORD);
    }

    @Override
    public void screenViewConfigurationChanged(boolean portrait) {
        // The portrait flag and screen size reach the adapter before the rooms and widgets update.
        // The controls are reset last, so pan-tilt follows the new orientation.
        mAdapter.setPortrait(portrait);
        mAdapter.updateScreenSize(getScreenWidth(), getScreenHeight());
        mRoomsAssist.updateConfiguration();
        mVisibleAssist.updateWidgetVisible();
        resetOperationView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isLayoutClickable() {
        return true;
    }

    /** A tap focuses a camera (an empty cell is not focused). */
    @Override
    public void onItemClick(int position) {
        // A position of -1, meaning no item, is ignored as well.
        if (position >= 0 && !mPresenter.getMultiDeviceId(position)) {
            mPresenter.changeFocusNvrCamera(position);
        }
    }

    /** A long press shows only that camera, or the grid again. */
    @Override
    public void onLongItemClick(int position) {
        if (position < 0 || mPresenter.getMultiDeviceId(position)) {
            return;
        }
        // Focus moves first, then the adapter switches view type, which also changes cellsOfPage.
        // refreshCameras(true) then rebuilds the list for that type and starts from page 1.
        mPresenter.changeFocusNvrCamera(position);
        mAdapter.updateViewType();
        refreshCameras(true);
    }

    /** A double tap opens the camera's own panel. */
    @Override
    public void onDoubleClick(int position) {
        if (position >= 0 && !mPresenter.getMultiDeviceId(position)) {
            mPresenter.gotoCameraPanel(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorAssist.onResume();
        mPresenter.onResume();
        // mPage is 0 here after onPause, so showPage is not skipped.
        if (mPausedPage > 0) {
            showPage(mPausedPage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorAssist.onPause();
        mPresenter.onPause();
        // mPage is cleared so that attaching cells start nothing while paused and onResume's
        // showPage runs.
        mPausedPage = mPage;
        mPage = 0;
    }

    @Override
    protected void onDestroy() {
        // The rooms helper and the presenter are released before super.onDestroy.
        mRoomsAssist.destroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
