/*
 * Runs a camera's storage playback screen: it builds the video view, a draggable time ruler, a
 * horizontal day strip and a calendar, and sends user actions (play or pause, snapshot, record,
 * mute, speed, delete a day, download a selected range, format the SD card) to a presenter. The
 * presenter answers through the IPlayBackView callbacks, and each callback decides which controls
 * are enabled, which state the loading view shows and what the ruler displays. Dialogs and
 * progress views are looked up by the string keys that onInitAction registers. Layout moves
 * between portrait, a vertical full-screen portrait mode and landscape through requestVideoLayout
 * and resetTimerBarView. Delayed work such as photo dismissal and SD-format polling is posted
 * through handlerActionHelper.
 */
package com.tuya.smart.camera.newpanel.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.pad.FakeConfigurator;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.view.ScaleButtonView;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.newpanel.playback.action.DeleteCheckAction;
import com.tuya.smart.camera.newpanel.playback.action.DeleteResultAction;
import com.tuya.smart.camera.newpanel.playback.action.DialogActionListener;
import com.tuya.smart.camera.newpanel.playback.action.DownLoadCheckAction;
import com.tuya.smart.camera.newpanel.playback.action.DownLoadResultAction;
import com.tuya.smart.camera.newpanel.playback.action.ProgressAction;
import com.tuya.smart.camera.newpanel.playback.action.RecordCheckAction;
import com.tuya.smart.camera.newpanel.playback.action.SdCardFormatCheckAction;
import com.tuya.smart.camera.newpanel.playback.action.SdCardFormatProgressAction;
import com.tuya.smart.camera.newpanel.playback.adapter.PlayBackDayAdapter;
import com.tuya.smart.camera.newpanel.playback.utils.ValuesUtil;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.camera.panelimpl.base.panelbase.BaseCameraMVPActivity;
import com.tuya.smart.camera.panelimpl.playback.presenter.PlayBackPanelPresenter;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.tuya.smart.camera.uiview.timerrulerview.TuyaTimelineUnitMode;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.CameraPlayBackVideoController;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.ipc.panel.api.basemvp.IBasePresenter;
import com.tuya.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view (IPlayBackView). Views registered with RXClickUtils.clickView are
 * handled in rxOnClick, buttons of the portrait controller bar in
 * onCameraVideoControllerChildClick, and simulated rotation in fakeConfigurationChanged.
 */
public class CameraPlayBackPanelActivity extends BaseCameraMVPActivity<IPlayBackPresenter> implements IPlayBackView, RXClickUtils.IRxCallback,
        CameraPlayBackVideoController.OnChildClickListener, FakeConfigurator {

    /**
     * Action key that querySdCardFormatPercent passes to handlerActionHelper.postAction when it
     * schedules the next SD-card format progress request.
     */
    public final static int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;

    public String TAG = CameraPlayBackPanelActivity.class.getSimpleName();

    public LinearLayout playbackNoSdcard;

    public ImageView mMuteView;
    public ImageView mFullPlayBtn;
    public ImageView iv_play_calendar;
    public PlayBackTimebarView mTimeView;
    public RelativeLayout rl_time;
    public RelativeLayout rl_video;
    public CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;

    public ScaleButtonView mScaleButton;
    public ScaleButtonView mScaleButtonFull;

    public LinearLayout cameraVideoOperaRl;
    public FrameLayout mFLTimeBarView;
    public TextView mTvCameraSpeed;

    public PlayBackDayAdapter dayAdapter;
    public RecyclerView rv_day_list;
    public TextView mTBTitleView;

    public CameraPlayBackVideoController mCameraVideoController;
    public CameraCloudVideoOpera mCameraCloudVideoOpera;
    public TuyaCameraView mVideoView;
    public CameraFullToolBar fullToolBar;
    public ImageView mPlayBtn;
    public FlickerImageView mIvCameraPhoto;
    public TextView mCameraVideoOsd;
    public ChronometerLayout mTimer;
    public PhotoLayout mCameraPhotoLayout;
    public LinearLayout timelineTip;

    /**
     * Set the first time the mobile-data tip is shown, so showCameraPlaybackUI shows it at most
     * once for each activity instance.
     */
    public boolean isShowNetTip;
    public CalendarManager calendarManager;
    public MobileNetworkTipLayout mobileNetworkTipLayout;

    public LoadingImageView mLoadingImageView;
    /**
     * Read from the launch intent in initView and passed to mPresenter.initStartTime in initData;
     * false when the extra is absent.
     */
    public boolean destroyCamera;
    /**
     * Bounds of the range dragged on the ruler. The onDragging callback writes them,
     * showTimeBarSelectView(false) resets both to 0, and startDownLoad sends them to the
     * presenter, so a download uses the last dragged range.
     */
    public long mSelectStartTime;
    public long mSelectEndTime;
    /**
     * True while an animation started by playAni is running; playAni does not start a new
     * animation while it is true. One flag is shared by all the views that playAni animates.
     */
    public boolean isAnimation = false;
    public TextView mTvCameraSpeedFullScreen;
    /**
     * Start time from the intent ("time" in the readable map or the "extra_playback_start_time"
     * int extra), handed to mPresenter.initStartTime; 0 when neither is present.
     */
    public int startPlaytime = 0;
    /**
     * Flipped on each tap of the video view; videoViewClick passes the value it had before the
     * flip to setAutoRotation.
     */
    public boolean autoRotation = true;
    /**
     * Read from the readable map; initData copies it into isVFullScreen, so true starts the screen
     * in vertical full-screen mode.
     */
    public boolean defaultShowTabs;

    /**
     * Rotation angle applied to the render view in callback.onCreated; it comes from "rotate" in
     * the readable map or from the "rotateZ" int extra.
     */
    public int rotateZ = 0;
    /**
     * Holds delayed runnables under int keys: 2096 for hiding the landscape photo preview and
     * MSG_REQUEST_SD_FORMAT_PERCENT for format polling. onDestroy passes the end of the lifecycle
     * on to it.
     */
    public HandlerActionHelper handlerActionHelper = new HandlerActionHelper();

    /**
     * Heights in dp that requestVideoLayout reserves below the video in vertical full-screen mode:
     * the portrait time ruler (134), the day strip (52) and the control bar (44).
     */
    public final int TimerPortraitHeightDp = 134;
    public final int TimerLanceHeightDp = 46;
    public final int TimeDayHeightDp = 52;
    public final int ControlHeightDp = 44;
    /**
     * Animates the height of rl_video when the portrait layout changes. Its isAnimationRunning
     * check blocks the vertical full-screen toggle while a resize is still running.
     */
    public VideoAnimationHelper videoAnimationHelper = new VideoAnimationHelper();
    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_playback_panel_layout;
    }


    /**
     * Pauses rendering first. If no download is running, it closes the range selection without
     * resuming playback and dismisses the progress view. During a download both stay as they are,
     * so the download progress dialog survives the pause.
     */
    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
        if (!mPresenter.isDownloading()) {
            showTimeBarSelectView(false, false);
            dismissProgress();
        }
        if (actionHoldHelper != null) {
            actionHoldHelper.onPause();
        }
        super.onPause();
    }


    /**
     * Closes the camera float window if one is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AbsCameraFloatWindowService cameraFloatWindowService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (cameraFloatWindowService != null) {
            cameraFloatWindowService.closeFloatWindow();
        }
    }

    /**
     * Hands the render view to the presenter again before resuming it. callback.onCreated makes
     * the same generateMonitor call when the view is first created.
     */
    @Override
    protected void onResume() {
        if (mVideoView != null) {
            mPresenter.generateMonitor(mVideoView.createdView());
            mVideoView.onResume();
        }
        super.onResume();
    }

    /**
     * Clears the blinking timeline tip and calls handlerActionHelper.onDestroy, which holds the
     * posted photo-dismiss and format-poll runnables, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (timelineTip != null)
            timelineTip.clearAnimation();

        if (handlerActionHelper != null) {
            handlerActionHelper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Gives the new orientation to the time ruler first and then to the presenter. The null checks
     * cover a change that arrives before initView has bound the ruler.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTimeView != null) {
            mTimeView.setChangeOrientation(true, newConfig.orientation);
        }
        if (mPresenter != null) {
            mPresenter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Reads the launch parameters, finds and wires every view, and creates the render view from
     * the presenter's SDK provider. Parameters come either from a serialized "readableMap" extra
     * (keys rotate, time and defaultShowTabs, converted by ValuesUtil with defaults 0, 0 and
     * false) or, when that extra is missing, from plain int extras.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!mPresenter.isCameraInit()) {
            finish();
        }
        if (getIntent() != null) {
            // The extra must be a HashMap. Any other Serializable type would throw
            // ClassCastException here, because this cast sits outside the try block.
            HashMap<String, Object> readableMap = (HashMap<String, Object>) getIntent().getSerializableExtra("readableMap");
            if (readableMap != null) {
                // A failed conversion stops reading at that key. Fields read before it keep their
                // new values and the rest keep their defaults.
                try {
                    Object value;
                    L.i(TAG, "initView: readableMap=" + readableMap.toString());
                    if (readableMap.containsKey("rotate")) {
                        value = readableMap.get("rotate");
                        this.rotateZ = ValuesUtil.getValue(value, 0);
                    }
                    if (readableMap.containsKey("time")) {
                        value = readableMap.get("time");
                        this.startPlaytime = ValuesUtil.getValue(value, 0);
                    }
                    if (readableMap.containsKey("defaultShowTabs")) {
                        value = readableMap.get("defaultShowTabs");
                        defaultShowTabs = ValuesUtil.getValue(value, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.rotateZ = getIntent().getIntExtra("rotateZ", 0);
                startPlaytime = getIntent().getIntExtra("extra_playback_start_time", 0);
            }

            // Read whether or not the readable map was present.
            destroyCamera = getIntent().getBooleanExtra("destroyCamera", false);
        }
        // The toolbar, calendar and day strip are set up first; initData later depends on
        // calendarManager and dayAdapter being in place.
        initToolbar();
        initCalendar();
        initDayRecyclerView();

        mPlayBtn = (ImageView) findViewById(R.id.iv_play);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        playbackNoSdcard = (LinearLayout) findViewById(R.id.playback_no_sdcard);
        iv_play_calendar = (ImageView) findViewById(R.id.iv_play_calendar);
        RXClickUtils.clickView(iv_play_calendar, this);
        initCameraFulltoolBar();
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        mMuteView = (ImageView) findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(mMuteView, this);
        mTvCameraSpeed = (TextView) findViewById(R.id.tv_camera_speed);
        // The speed label appears only when the presenter reports speed support. screenToolBarShow
        // makes the same check for the full-screen speed label.
        mTvCameraSpeed.setVisibility(mPresenter.isSupportPlaySpeed() ? View.VISIBLE : View.GONE);
        RXClickUtils.clickView(mTvCameraSpeed, this);
        mTvCameraSpeedFullScreen = (TextView) findViewById(R.id.tv_camera_speed_full_screen);
        RXClickUtils.clickView(mTvCameraSpeedFullScreen, this);
        cameraVideoOperaRl = (LinearLayout) findViewById(R.id.camera_playback_opera_rl);
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_playback_video_view);
        // The callback is attached before createVideoView, so it is already in place when the
        // render view is created and onCreated can bind the presenter and apply the rotation.
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // Pinch zoom on the video updates both scale buttons, so the portrait and full-screen
        // labels show the same current scale.
        mVideoView.setZoomListener(new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float freeStatus, float currentVideoScale) {
                updateScaleButtonText(currentVideoScale);
            }
        });
        mCameraVideoOsd = (TextView) findViewById(R.id.tv_camera_video_osd);
        mTimeView = (PlayBackTimebarView) findViewById(R.id.ctv_playback);
        // The ruler starts in Mode_600 and uses the device's time zone. Bar moves go to the static
        // OnBarMoveListener, which holds this activity through a weak reference.
        mTimeView.setUnitMode(TuyaTimelineUnitMode.Mode_600);
        mTimeView.setOnBarMoveListener(new OnBarMoveListener(this));
        mTimeView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        // While the user drags the selection area, its bounds are stored for a later download.
        mTimeView.setOnSelectedTimeListener(new PlayBackTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long endTime) {
                mSelectStartTime = startTime;
                mSelectEndTime = endTime;
            }
        });

        mCameraVideoController = (CameraPlayBackVideoController) findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = (CameraCloudVideoOpera) findViewById(R.id.camera_cloud_opera);
        // initController uses both mCameraVideoController and mCameraCloudVideoOpera, so it runs
        // only after both have been found.
        initController();
        showTimelineTip();

        mFLTimeBarView = (FrameLayout) findViewById(R.id.fl_timebar_view);
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();

        mFullPlayBtn = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);
        mScaleButton = findViewById(R.id.camera_playback_scale_button);
        mScaleButtonFull = findViewById(R.id.camera_playback_scale_button_full);
        // One callback serves the portrait and the full-screen scale buttons, so either button
        // sets the same exact scale factor on the video view.
        ScaleButtonView.ClickCallback clickCallback = new ScaleButtonView.ClickCallback() {
            @Override
            public void onScale(float factor) {
                mVideoView.setExactScaleFactor(factor);
            }
        };
        mScaleButton.setClickCallback(clickCallback);
        mScaleButtonFull.setClickCallback(clickCallback);
    }

    /**
     * Builds the horizontal day strip. A tap selects that day in calendarManager and then uses the
     * manager's two formats: getChooseDayString2 for the strip highlight and ruler position, and
     * getChooseDayString to start playback of that day. Year, month and day are parsed with
     * Integer.valueOf, so a non-numeric field throws NumberFormatException.
     */
    public void initDayRecyclerView() {
        rv_day_list = (RecyclerView) findViewById(R.id.rv_day_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_day_list.setLayoutManager(layoutManager);
        rv_day_list.setContentDescription("tuya_ipc_playback_date");
        dayAdapter = new PlayBackDayAdapter(this, new PlayBackDayAdapter.OnItemClickListener() {
            @Override
            public void onClick(PlayBackDateBean playBackDayBean) {
                calendarManager.setCurrentSelectedDay(
                        Integer.valueOf(playBackDayBean.getYear()),
                        Integer.valueOf(playBackDayBean.getMonth()),
                        Integer.valueOf(playBackDayBean.getDay())
                );
                updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(calendarManager.getChooseDayString());
            }
        });
        rv_day_list.setAdapter(dayAdapter);
    }

    @Override
    public int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    /**
     * Asks the presenter for the initial day; an empty answer falls back to the day selected in
     * calendarManager. It then applies vertical full-screen from defaultShowTabs, lays out the
     * video without animation and disables every control. Only showCameraPlaybackUI, reached on a
     * successful PLAY status, turns the controls back on.
     */
    @Override
    protected void initData() {
        String time = mPresenter.initStartTime(startPlaytime, destroyCamera);
        if (TextUtils.isEmpty(time)) {
            time = calendarManager.getChooseDayString2();
        }
        updateDayText(time);
        isVFullScreen = defaultShowTabs;
        mCameraVideoController.setVFullScreenClicked(isVFullScreen);
        requestVideoLayout(mPresenter.isPortrait(), false);
        allControllerBtnEnableState(false);
    }

    /**
     * Highlights the day in the strip and moves the ruler to that date. The string is parsed with
     * DateUtils.getDatePattern() in the device's time zone, so it must match that pattern.
     */
    public void updateDayText(String time) {
        dayAdapter.setSelectTime(time);
        String pattern = DateUtils.getDatePattern();
        mTimeView.setCurrentTimeConfig(DateUtils.dateToStemp(time, pattern, TimeZoneUtils.getTimeZone(this, mDevId)));
    }

    /**
     * Enables or disables the playback controls as one group. The portrait operation row, the mute
     * button and the horizontal full-screen entry are shown or enabled only when enabling in
     * portrait; in every other case they are hidden or disabled. Disabled full-screen buttons drop
     * to half opacity, and disabling also stops the recording timer refresh.
     */
    public void allControllerBtnEnableState(boolean enable) {
        if (enable && mPresenter.isPortrait()) {
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mMuteView.setVisibility(View.VISIBLE);
            mCameraVideoController.setHFullScreenEnable(true);
        } else {
            cameraVideoOperaRl.setVisibility(View.GONE);
            mMuteView.setVisibility(View.GONE);
            mCameraVideoController.setHFullScreenEnable(false);
        }

        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_snapshot,
                R.id.iv_cloud_play, R.id.iv_cloud_record,
                R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mFullPlayBtn.setEnabled(enable);
        mFullPlayBtn.setAlpha(enable ? 1.0f : 0.5f);
        mTvCameraSpeedFullScreen.setEnabled(enable);
        mTvCameraSpeedFullScreen.setAlpha(enable ? 1.0f : 0.5f);
        if (!enable) {
            mTimer.stopRecordRefresh();
        }
        mScaleButtonFull.setEnabled(enable);
    }


    /**
     * Resizes the ruler container, or its parent when the container's own params are not
     * RelativeLayout params. In portrait with vertical full-screen it fills the space from below
     * rl_time to the bottom. In plain portrait it is 200 dp high below rl_time with bottom
     * alignment removed. In landscape it is 46 dp high at the bottom with the below rule removed.
     */
    public void resetTimerBarView(boolean isPortrait) {
        if (isPortrait) {
            ViewGroup prantView = (ViewGroup) mFLTimeBarView.getParent();
            View view = null;
            if (mFLTimeBarView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                view = mFLTimeBarView;
            } else if (prantView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                view = prantView;
            }
            // Params are built fresh each time, so no rule or height from the previous mode
            // carries over.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isVFullScreen) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.BELOW, R.id.rl_time);
            } else {
                params.height = DensityUtil.dip2px(200);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.BELOW, R.id.rl_time);
            }
            view.setLayoutParams(params);
        } else {
            ViewGroup prantView = (ViewGroup) mFLTimeBarView.getParent();
            View view = null;
            if (mFLTimeBarView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                view = mFLTimeBarView;
            } else if (prantView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                view = prantView;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, 0);
            params.height = DensityUtil.dip2px(46);
            view.setLayoutParams(params);
        }
    }

    /**
     * Vertical full-screen mode: in portrait the video takes most of the screen and the ruler gets
     * what is left. Toggled by iv_vertical_full_screen and first set from defaultShowTabs in
     * initData.
     */
    public boolean isVFullScreen = false;

    /**
     * Applies the video size for the orientation, then resizes the ruler area and sets the scale
     * button. Only a portrait change can be animated; landscape always applies the params at once
     * and asks the render view to lay out again.
     */
    public void requestVideoLayout(boolean isPortrait, boolean hasAnimation) {
        if (rl_video == null) {
            return;
        }
        RelativeLayout.LayoutParams params = getLayoutParamsForVideoView(isPortrait);
        if (isPortrait) {
            mTimeView.setHFullScreen(true);
            if (isVFullScreen) {
                // Reserves 134 + 44 + 52 = 230 dp for the ruler, control bar and day strip.
                // Example with a 2400 px screen at density 3: 230 dp is 690 px, which is more than
                // the quarter-screen limit of 600 px, so the fallback gives 67 + 44 + 52 = 163 dp
                // = 489 px. min(489, 600) is 489, so the video gets 2400 − 489 = 1911 px.
                int timeHieght = DensityUtil.dip2px(TimerPortraitHeightDp) + DensityUtil.dip2px(ControlHeightDp)
                        + DensityUtil.dip2px(TimeDayHeightDp);
                int screenLimintHeight = getScreenHeight() / 4;
                if (timeHieght > screenLimintHeight) {
                    // fall back to half of the portrait timer height
                    timeHieght = DensityUtil.dip2px(TimerPortraitHeightDp / 2) + DensityUtil.dip2px(ControlHeightDp)
                            + DensityUtil.dip2px(TimeDayHeightDp);
                }
                int height = Math.min(timeHieght, screenLimintHeight);
                params.height = getScreenHeight() - height;
            }
            // The animated path resizes rl_video over 150 ms from its current height to the
            // target. The ruler area is resized after the video has finished growing when entering
            // vertical full-screen, and before the video starts shrinking when leaving it.
            if (hasAnimation) {
                int originHeight = rl_video.getLayoutParams().height;
                int targetHeight = params.height;
                videoAnimationHelper.startVideoAnimation(rl_video, params, originHeight, targetHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isVFullScreen) {
                            resetTimerBarView(isPortrait);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!isVFullScreen) {
                            resetTimerBarView(isPortrait);
                        }
                    }
                }, 150);
            } else {
                rl_video.setLayoutParams(params);
                resetTimerBarView(isPortrait);
            }
        } else {
            mTimeView.setHFullScreen(false);
            rl_video.setLayoutParams(params);
            mVideoView.requestLayout();
            resetTimerBarView(isPortrait);
        }
        // In portrait the scale button is shown only when supported and is not hidden here
        // otherwise. In landscape the scale button and the timeline tip are both hidden.
        if (isPortrait) {
            if (mPresenter.isSupportScaleButton()) {
                mScaleButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (timelineTip != null) {
                timelineTip.setVisibility(View.GONE);
            }
            mScaleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the full-screen snapshot, record and mute buttons to rxOnClick and gives the mute
     * button its themed background and muted icon; onMuteStatus swaps the icon later.
     */
    public void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        ImageView view = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        view.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_operate_bg).resourceId);
        view.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
    }

    /**
     * Shows the timeline hint and makes it blink: alpha goes from 1 to 0.2 in 1500 ms, reverses,
     * and repeats 4 times. That makes five passes, 7.5 s in all, after which the end listener
     * hides the tip and clears the animation.
     */
    public void showTimelineTip() {
        timelineTip = (LinearLayout) findViewById(R.id.timeline_tip);
        timelineTip.clearAnimation();
        timelineTip.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(4);
        timelineTip.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineTip.setVisibility(View.GONE);
                timelineTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void updateScaleButtonText(float currentScale) {
        mScaleButton.updateCurrentScaleFactor(currentScale);
        mScaleButtonFull.updateCurrentScaleFactor(currentScale);
    }

    /**
     * Hides the download and delete-by-day buttons when the presenter reports no support, sends
     * controller clicks to onCameraVideoControllerChildClick, sets the accessibility descriptions,
     * and connects the download confirm button in the cloud opera panel to rxOnClick.
     */
    public void initController() {
        if (!mPresenter.isSupportDownload()) {
            mCameraVideoController.setChildGone(R.id.iv_cloud_download);
        }
        if (!mPresenter.isSupportDeleteByDay()) {
            mCameraVideoController.setChildGone(R.id.iv_cloud_delete);
        }
        mCameraVideoController.setOnChildClickListener(this);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download), this);
    }


    /**
     * The full-screen toolbar keeps only its back button, which rxOnClick maps to
     * switchToPortrait; the mute and clarity entries are hidden.
     */
    public void initCameraFulltoolBar() {
        fullToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        View backBtn = fullToolBar.getChildView(R.id.camera_toolbar_back);
        RXClickUtils.clickView(backBtn, this);
        View mute = fullToolBar.getChildView(R.id.camera_full_mute);
        mute.setVisibility(View.GONE);
        View clarity = fullToolBar.getChildView(R.id.camera_full_clarity);
        clarity.setVisibility(View.GONE);
    }

    /**
     * Dispatches the portrait controller bar. Record needs storage permission at the moment of the
     * click and does nothing otherwise. Delete pauses playback through showTimeBarSelectView(true)
     * before the confirm dialog opens. Download turns on the ruler's selectable area with range
     * bounds 10 and 600, shows the download panel and pauses playback.
     */
    @Override
    public void onCameraVideoControllerChildClick(int viewId) {
        if (viewId == R.id.iv_cloud_play) {
            mPresenter.checkPlayStatus();
        } else if (viewId == R.id.iv_cloud_snapshot) {
            startSnapshot();
        } else if (viewId == R.id.iv_cloud_record) {
            if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
                mPresenter.recordClick(CameraPlayBackPanelActivity.this);
            }
        } else if (viewId == R.id.iv_cloud_delete) {
            showTimeBarSelectView(true);
            deleteCurrentDayData();
        } else if (viewId == R.id.iv_cloud_download) {
            mTimeView.showSelectTimeArea(true);
            mTimeView.setSelectTimeAreaRange(10, 600);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDownloadView();
            showTimeBarSelectView(true);
        } else if (viewId == R.id.iv_full_screen) {
            switchToLandscape();
        } else if (viewId == R.id.iv_vertical_full_screen) {
            // The toggle is ignored while the previous resize is still animating, which keeps
            // isVFullScreen in step with the layout actually shown.
            if (videoAnimationHelper.isAnimationRunning()) {
                return;
            }
            isVFullScreen = !isVFullScreen;
            mCameraVideoController.setVFullScreenClicked(isVFullScreen);
            portraitScreen(true);
        }
    }

    /**
     * Opens the delete confirm dialog for the selected day. Confirm asks the presenter to delete
     * and shows the progress view. Dismiss closes the range selection and resumes playback. With
     * no registered adapter it returns at once.
     */
    public void deleteCurrentDayData() {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteCheck");
        if (adapter == null) return;
        adapter.call(mContext, mContext.getString(R.string.ipc_cloud_delete_comfirm), mContext.getString(R.string.ipc_cloud_delete_comfirm_today),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel),
                new DialogActionListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        mPresenter.deleteCurrentDayData();
                        showProgress(mContext.getString(R.string.ipc_cloud_delete));
                        return super.onConfirm(object);
                    }

                    @Override
                    public boolean onDismiss(Object object) {
                        showTimeBarSelectView(false);
                        return super.onDismiss(object);
                    }

                }
        );
    }

    /**
     * Opens the progress view shared with downloads, passing mode 0 where showDownloadStart passes
     * 1, and sets it to 100 with the given tip text.
     */
    public void showProgress(String tip) {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteOrDownLoadProgress");
        if (adapter == null) return;
        adapter.call(mContext, 0, null);
        adapter.update(100, tip);
    }


    /**
     * Cancels the shared delete and download progress view. It is called from onPause, the delete
     * result and the download finish and stop states.
     */
    public void dismissProgress() {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteOrDownLoadProgress");
        if (adapter == null) return;
        adapter.cancel(mContext);
    }

    /**
     * Shows a loading state with the given text, hides the no-SD-card panel and the OSD, and keeps
     * the calendar enabled. Through showState, a reconnect or busy state replaces the requested
     * one.
     */
    public void showVideoLoading(int status, int text) {
        setPlaybackNoSdcardVisibility(false);
        iv_play_calendar.setEnabled(true);
        showState(status, getString(text), true);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the no-storage panel, using NVR icon and wording for NVR sub-devices. It also
     * restyles the toolbar: a white background, black title and dark back icon only when the panel
     * is shown under oldCameraTheme; otherwise a transparent background, white title and white
     * back icon. Hiding the panel therefore always restores the dark style.
     */
    public void setPlaybackNoSdcardVisibility(boolean visibility) {
        playbackNoSdcard.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility) {
            ImageView iv_icon = playbackNoSdcard.findViewById(R.id.iv_icon);
            TextView tv_title = playbackNoSdcard.findViewById(R.id.tv_title);
            TextView tv_content = playbackNoSdcard.findViewById(R.id.tv_content);
            if (DeviceInfoUtils.isNvrSubDevice(mPresenter.getDeviceBean())) {
                iv_icon.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_playback_no_sdcard_nvr).resourceId);
                tv_title.setText(getString(R.string.nvr_storage_page_none));
                tv_content.setText(getString(R.string.nvr_storage_page_none_help_tip));
            } else {
                iv_icon.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_playback_no_sdcard).resourceId);
                tv_title.setText(getString(R.string.ipc_sdcard_page_none));
                tv_content.setText(getString(R.string.ipc_sdcard_page_none_help_tip));
            }
        }
        if (visibility && CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.WHITE);
            }
            mTBTitleView.setTextColor(Color.BLACK);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.TRANSPARENT);
            }
            mTBTitleView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Switches the layout for the new orientation and hides both snapshot previews, since portrait
     * and landscape each use their own preview view.
     */
    @Override
    public void onScreenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen(false);
        } else {
            fullScreen();
        }
        if (mCameraPhotoLayout != null) {
            mCameraPhotoLayout.setVisibility(View.GONE);
        }
        if (mIvCameraPhoto != null) {
            mIvCameraPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape layout. It turns off fitsSystemWindows on the root content view, sets the window
     * full-screen flag when operateWindowFullScreenFlag allows it, hides the action bar and the
     * portrait controls, and then shows the full-screen overlays if they are hidden or hides them
     * if they are shown.
     */
    public void fullScreen() {
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        if (operateWindowFullScreenFlag()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (findViewById(R.id.action_bar_layout) != null) {
            findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        }
        requestVideoLayout(false, false);
        // The video layout request has already run when this guard returns, so an early call still
        // sizes the video.
        if (mCameraVideoController == null || cameraVideoOperaRl == null || mMuteView == null || mFLTimeBarView == null) {
            return;
        }
        cameraVideoOperaRl.setVisibility(View.GONE);
        mMuteView.setVisibility(View.GONE);
        iv_play_calendar.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        rl_time.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        screenToolBarShow(!isScreenOperatorVisible());
    }

    /**
     * Portrait layout. It clears the full-screen flag, shows the action bar, lays out the video
     * again (animated only when hasAnimation is true), hides the landscape overlays and restores
     * the portrait controls. When paused, the centre button shows the play image and stays
     * visible.
     */
    public void portraitScreen(boolean hasAnimation) {
        if (operateWindowFullScreenFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (findViewById(R.id.action_bar_layout) != null) {
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        }
        requestVideoLayout(true, hasAnimation);
        if (mCameraVideoController == null || mCameraFullScreenOperateLayout == null ||
                cameraVideoOperaRl == null || mMuteView == null || mFullPlayBtn == null || fullToolBar == null || mFLTimeBarView == null) {
            return;
        }
        mCameraVideoController.setVisibility(View.VISIBLE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        mTvCameraSpeedFullScreen.setVisibility(View.GONE);
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mMuteView.setVisibility(View.VISIBLE);
        iv_play_calendar.setVisibility(View.VISIBLE);
        mFullPlayBtn.setVisibility(View.GONE);
        if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
            mPlayBtn.setVisibility(View.VISIBLE);
            showPlayBtn(true);
        }
        fullToolBar.setVisibility(View.GONE);
        rl_time.setVisibility(View.VISIBLE);
        mScaleButtonFull.setVisibility(View.GONE); // 全屏专享
    }

    /*-------------视频播放回调--------*/

    @Override
    public void onDeviceOnlineStatus(CameraDevOnlineStatus onlineStatus) {
        // Only SLEEP, OFFLINE and BUS are handled; any other status leaves the UI unchanged.
        // OFFLINE sets the loading view directly, so unlike showState it skips the reconnect and
        // busy redirection.
        switch (onlineStatus) {
            case SLEEP:
                // SLEEP show sleep more tip
                errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                break;
            case OFFLINE:
                // device is offline, disable all UI controllers
                mLoadingImageView.setState(4, getString(R.string.equipment_offline));
                allControllerBtnEnableState(false);
                break;
            case BUS:
                // device is busy
                errorCameraInBusy();
                break;
        }
    }

    /**
     * Shows the busy error with a retry label; tapping tv_error reaches mPresenter.retryPlay
     * through rxOnClick. It also disables every control and hides the OSD.
     */
    public void errorCameraInBusy() {
        setPlaybackNoSdcardVisibility(false);
        mLoadingImageView.setErrorState(getString(R.string.ipc_state_busy), getString(R.string.ipc_p2p_connect_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    /**
     * Without light the user only gets an alert toast; otherwise the loading view shows the waking
     * message.
     */
    @Override
    public void onWakeUpDev(boolean hasLight) {
        if (!hasLight) {
            showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
        } else {
            showVideoLoading(1, R.string.ipc_status_awake);
        }
    }

    /**
     * Factors of 0 or below are ignored, so both buttons and the video view keep their previous
     * limit.
     */
    @Override
    public void onMaxScaleFactor(float scaleFactor) {
        if (scaleFactor > 0) {
            mScaleButton.setMaxScaleFactor(scaleFactor);
            mScaleButtonFull.setMaxScaleFactor(scaleFactor);
            mVideoView.setMaxScaleFactor(scaleFactor);
        }
    }


    /*-------------视频播放控制回调--------*/

    @Override
    public void onPlayVideoStatus(VideoPlayStatus playStatus) {
        // Main state handler for playback. Each status sets the loading view, the controls and the
        // ruler. A status not listed in the switch changes nothing.
        switch (playStatus.getStatus()) {
            case LOADING_STREAM:
                // A successful stream load disables the controls and asks for the current month's
                // record days only while the day strip is still empty. A Boolean false payload
                // clears the ruler; any other payload type would fail the cast.
                if (playStatus.isSuccess()) {
                    showVideoLoading(1, R.string.ipc_status_stream);
                    allControllerBtnEnableState(false);

                    if (null != dayAdapter && dayAdapter.isEmpty()) {
                        mPresenter.getPlayBackCalendarDataFromMonth(false,
                                calendarManager.getCurYear(), calendarManager.getCurMonth());
                    }
                    if (null != playStatus.getObject()) {
                        boolean tag = (boolean) playStatus.getObject();
                        if (!tag) {
                            updateTimerRuler(null, null, 0);
                        }
                    }
                }
                break;
            case CONNECTING:
                if (playStatus.isSuccess()) {
                    showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
                    allControllerBtnEnableState(false);
                } else {
                    errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            case PAUSE:
                updatePlayUIStatus(false);
                break;
            // Only a failed record load is handled: it shows a retry error and clears the ruler.
            case RECORD_LOADING:
                if (!playStatus.isSuccess()) {
                    hideLoading();
                    errorCameraPlaybackUI(R.string.ipc_errormsg_data_load_failed, R.string.ipc_panel_monitor_retry);
                    updateTimerRuler(null, null, 0);
                }
                break;
            case RECORD_EMPTY:
                hideLoading();
                errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
                updateTimerRuler(null, null, 0);
                break;
            case PLAY:
                // is success means is playback start
                hideLoading();
                // Unlocks the ruler for touch; onDevSleepStatus locks it while the device sleeps.
                // While recording, the controls and play state are left as they are, and only the
                // ruler is refreshed.
                controlTimeBar(false);
                if (playStatus.isSuccess()) {
                    if (!playStatus.isRecording()) {
                        showCameraPlaybackUI();
                        updatePlayUIStatus(true);
                    }
                    // The ruler is refreshed only when both the current piece and the piece list
                    // are present, and it starts at the current piece's start time in
                    // milliseconds.
                    if (null != playStatus.getObject()) {
                        PlayBackBean bean = (PlayBackBean) playStatus.getObject();
                        if (null != bean.getCurrentTimePieceBean() && null != bean.getTimePieceBeans()) {
                            updateTimerRuler(bean.getTimePieceBeans(),
                                    bean.getCurrentTimePieceBean(), bean.getCurrentTimePieceBean().getStartTimeInMillisecond()
                            );
                        }
                    }
                } else {
                    errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
                }
                break;
            case PREVIEW_PLAY:
                if (null != playStatus.getObject()) {
                    PlayBackBean bean = (PlayBackBean) playStatus.getObject();
                    if (null != bean.getCurrentTimePieceBean() && null != bean.getTimePieceBeans()) {
                        updateTimerRuler(bean.getTimePieceBeans(),
                                bean.getCurrentTimePieceBean(), bean.getCurrentTimePieceBean().getStartTimeInMillisecond()
                        );
                    }
                }
                break;
            case OVER:
                //playback over, you may do something
                if (null != playStatus.getObject()) {
                    PlayBackBean bean = (PlayBackBean) playStatus.getObject();
                    // play end show play button
                    showVideoLoading(4, R.string.ipc_video_end);
                    updatePlayUIStatus(false);
                    otherControllerBtnEableLiveState(false);
                    if (null != mCameraVideoController) {
                        mCameraVideoController.setHFullScreenEnable(false);
                    }

                    // The ruler moves to the end of the finished piece. getEndTime is in seconds
                    // and is scaled to milliseconds, for example 3600 becomes 3600000.
                    if (null != bean.getCurrentTimePieceBean()) {
                        setCurrentTimeInMillisecond(bean.getCurrentTimePieceBean().getEndTime() * 1000L);
                    }
                } else {
                    // play end show play button
                    showVideoLoading(4, R.string.ipc_video_end);
                }
                break;
            case SDCARD_FORMAT:
                errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
                break;
            case NO_SDCARD:
                // A successful NO_SDCARD report shows the empty-storage panel. A failed one shows
                // the storage error text and offers formatting.
                if (playStatus.isSuccess()) {
                    errorByNoSdcardCameraPlaybackUI();
                } else {
                    errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                    showFormatSDCardDialog();
                }
                break;
        }
    }

    /**
     * Confirm starts formatting and shows the formatting message. Progress then arrives through
     * onSdcardFormat and onSdcardFormatPercent. With no registered adapter no dialog appears.
     */
    public void showFormatSDCardDialog() {
        //sdcard abnormal
        BaseActionAdapter pictureActionAdapter = actionHoldHelper.getActionAdapter("SdCardFormatCheck");
        if (null == pictureActionAdapter) return;
        pictureActionAdapter.call(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip),
                new DialogActionListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        mPresenter.formatSdCard();
                        showVideoLoading(4, R.string.ipc_sdcard_format);
                        return super.onConfirm(object);
                    }
                });
    }

    /**
     * Shows the empty-storage panel, disables the calendar because no day can be played, and hides
     * the OSD.
     */
    public void errorByNoSdcardCameraPlaybackUI() {
        setPlaybackNoSdcardVisibility(true);
        iv_play_calendar.setEnabled(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }


    /**
     * The ruler takes milliseconds; callers convert from the seconds used by time pieces and frame
     * timestamps.
     */
    public void setCurrentTimeInMillisecond(long timeInMillisecond) {
        mTimeView.setCurrentTimeInMillisecond(timeInMillisecond);
    }

    /**
     * Enters the playing state: the loading view goes to state 2, subject to reconnect or busy
     * redirection, and every control is enabled. The mobile-data tip appears the first time
     * playback starts on a "gprs" connection.
     */
    public void showCameraPlaybackUI() {
        showState(2, null, false);
        allControllerBtnEnableState(true);
        // 录像回放每次进去都弹出
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    /**
     * Shows the connecting message, hides the no-SD-card panel and the OSD, and keeps the calendar
     * usable.
     */
    public void showConnecting() {
        setPlaybackNoSdcardVisibility(false);
        iv_play_calendar.setEnabled(true);
        mLoadingImageView.setState(1, getString(R.string.ipc_errmsg_stream_connect));
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    /**
     * A reconnect takes precedence over busy, and both take precedence over the requested state,
     * so the caller's state and message are dropped in those cases.
     */
    private void showState(int state, String message, boolean retryOrWakeUp) {
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        if (mPresenter.isInBusy()) {
            errorCameraInBusy();
            return;
        }
        mLoadingImageView.setState(state, message);
        if (retryOrWakeUp) {
            // state 3 offers a retry, state 0 offers a wake-up
            if (state == 3) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
            } else if (state == 0) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
            }
        }
    }

    /**
     * status true means playing: the centre button shows the pause image and fades after 2 s,
     * recording and mute are enabled, and the ruler stops querying new data. false means paused:
     * the centre button shows the play image and stays, and recording and mute are disabled. The
     * full-screen snapshot button is enabled at full opacity in both cases, after
     * allControllerEnableByPlayState has run.
     */
    public void updatePlayUIStatus(boolean status) {
        if (status) {
            showPlayBtn(false);
        } else {
            showPlayBtn(true);
        }
        if (status) {
            ImageView view = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            view.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_play).resourceId);
            view.setContentDescription("tuya_ipc_playback_play");
            mCameraVideoController.setChildEnabled(true, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
            mMuteView.setEnabled(true);
            mMuteView.setAlpha(1f);
            mTimeView.setQueryNewVideoData(false);
        } else { // disable all controller
            ImageView view = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            view.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);
            view.setContentDescription("tuya_ipc_playback_pause");
            mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
            mMuteView.setEnabled(false);
            mMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(status);
        mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn).setEnabled(true);
        mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn).setAlpha(1f);
    }

    /**
     * Error with a retry label that keeps the calendar enabled so another day can be chosen; the
     * two-argument version disables it.
     */
    public void errorCameraPlaybackUI(int textResId) {
        setPlaybackNoSdcardVisibility(false);
        iv_play_calendar.setEnabled(true);
        showErrorState(getString(textResId), getString(R.string.ipc_panel_monitor_retry));
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    /**
     * Shares showState's precedence: reconnect first, then busy, and only then the error with its
     * retry click on tv_error.
     */
    private void showErrorState(String message, String retryBefore) {
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        if (mPresenter.isInBusy()) {
            errorCameraInBusy();
            return;
        }
        mLoadingImageView.setErrorState(message, retryBefore);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    /**
     * Labels update only for a successful report that carries a speed. Any speed outside the four
     * listed cases shows the same label as TY_SPEED_10TIMES.
     */
    @Override
    public void onPlayBackSpeed(PlayVideoSpeed playVideoSpeed) {
        if (null == playVideoSpeed) {
            return;
        }
        if (playVideoSpeed.isSuccess() && null != playVideoSpeed.getSpeed()) {
            int speedResId;
            switch (playVideoSpeed.getSpeed()) {
                case TY_SPEED_05TIMES:
                    speedResId = R.string.camera_playback_speed_05X;
                    break;
                case TY_SPEED_10TIMES:
                    speedResId = R.string.camera_playback_speed_10X;
                    break;
                case TY_SPEED_15TIMES:
                    speedResId = R.string.camera_playback_speed_15X;
                    break;
                case TY_SPEED_20TIMES:
                    speedResId = R.string.camera_playback_speed_20X;
                    break;
                default:
                    speedResId = R.string.camera_playback_speed_10X;
                    break;
            }
            mTvCameraSpeed.setText(getString(speedResId));
            mTvCameraSpeedFullScreen.setText(getString(speedResId));
        }
    }

    /**
     * Sleep locks the ruler against touch and shows the sleep error with the open-camera label.
     * Waking only unlocks the ruler.
     */
    @Override
    public void onDevSleepStatus(boolean isSleep) {
        controlTimeBar(isSleep);
        if (isSleep) {
            errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        }
    }

    public void controlTimeBar(boolean visible) {
        if (null != mTimeView) {
            mTimeView.setNotTouch(visible);
        }
    }


    /**
     * Error with a custom second label. Unlike the single-argument version it disables the
     * calendar.
     */
    public void errorCameraPlaybackUI(int resIdOne, int resIdTwo) {
        setPlaybackNoSdcardVisibility(false);
        iv_play_calendar.setEnabled(false);
        showErrorState(getString(resIdOne), getString(resIdTwo));
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRecordStatus(PlayBackRecordStatus recordStatus) {
        // Handles both stopping and starting a recording. A stop whose status is OVER keeps the
        // other controls disabled because playback has ended. A successful stop plays the
        // landscape fly-in animation and previews the file at the path in getMsg.
        if (!recordStatus.isRecord()) {
            // Stop Record send callback
            stopRecordRefresh();
            // if play ready or loading, enable delete and download controller
            if (recordStatus.getStatus() != VideoPlayStatus.PlayStatus.OVER) {
                otherControllerBtnEableLiveState(true);
                setDeleteAndDownloadEnabled(true);
            }
            if (recordStatus.isSuccess()) {
                String name = recordStatus.getMsg();
                startVideoSnapshot();
                showPhoto(name, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
            } else {
                showToast(R.string.ipc_errmsg_record_failed, 1);
            }
        } else {
            // START Record
            if (recordStatus.isSuccess()) {
                startRecordRefresh();
                otherControllerBtnEableLiveState(false);
                setDeleteAndDownloadEnabled(false);
            } else {
                // A failed start with a negative error code only shows a toast and leaves the
                // recording UI as it is. Any other failure stops the timer and unlocks the other
                // controls.
                if (recordStatus.getErrCode() < 0) {
                    showToast(R.string.ipc_para_change_rec_break, 1);
                } else {
                    stopRecordRefresh();
                    showToast(R.string.fail, 1);
                    otherControllerBtnEableLiveState(true);
                    setDeleteAndDownloadEnabled(true);
                }
            }
        }
    }

    /**
     * Portrait uses the photo layout with the alert text. Landscape shows the flicker image, hides
     * it after 3 s under action key 2096, and makes it tappable to open the local gallery through
     * rxOnClick.
     */
    public void showPhoto(String path, String alertMessage) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(path, alertMessage);
        } else {
            mIvCameraPhoto.loadImage(path);
            handlerActionHelper.postAction(2096, new Runnable() {
                @Override
                public void run() {
                    dismissPhoto();
                }
            }, 3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    /**
     * Landscape only: cancels a pending preview dismissal and plays the flicker animation at 0.17
     * × 0.2 scale for 1000 ms, with offsets worked out from the panel and the record button.
     * startSnapshot does the same with the snapshot button.
     */
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            handlerActionHelper.cancelAction(2096);
            float scaleX = 0.17f;
            float scaleY = 0.2f;
            int[] offsets = calculateTranslationForSnapshotAnimation(findViewById(R.id.rl_camera_panel), scaleX, scaleY,
                    findViewById(R.id.camera_full_record_btn));
            mIvCameraPhoto.setFlickerAnimation(scaleX, scaleY, offsets[0], offsets[1], 1000, true);
        }
    }

    public void dismissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    public void setDeleteAndDownloadEnabled(boolean enable) {
        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_delete, R.id.iv_cloud_download);
    }

    /**
     * Locks or unlocks the controls that must not be used while recording: play, snapshot,
     * full-screen play, full-screen scale, speed and mute. The record button itself is not touched
     * here.
     */
    public void otherControllerBtnEableLiveState(boolean enable) {
        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_play, R.id.iv_cloud_snapshot);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enable);
        mFullPlayBtn.setEnabled(enable);
        mScaleButtonFull.setEnabled(enable);
        mTvCameraSpeedFullScreen.setEnabled(enable);
        mTvCameraSpeedFullScreen.setAlpha(enable ? 1.0f : 0.5f);
        mMuteView.setEnabled(enable);
        mMuteView.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * Resets the recording UI: it stops and hides the timer, enables mute and puts both record
     * buttons back to their idle state.
     */
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mMuteView.setEnabled(true);
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_recode_off");
    }

    /**
     * Starts the timer, disables mute and puts both record buttons into their recording state.
     */
    public void startRecordRefresh() {
        mTimer.startRecordRefresh(this);
        mMuteView.setEnabled(false);
        mCameraFullScreenOperateLayout.recordState(true);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }


    @Override
    public void onMuteStatus(boolean isSuccess, boolean isMute) {
        // On success the portrait and full-screen mute icons are updated together; on failure the
        // icons keep their previous state and an error toast is shown.
        if (isSuccess) {
            ImageView view = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
            if (!isMute) {
                mMuteView.setImageResource(R.drawable.camera_unmute);
                view.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_unmute).resourceId);
            } else {
                mMuteView.setImageResource(R.drawable.camera_mute);
                view.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
            }
        } else {
            showToast(R.string.fail, 1);
        }
    }


    /**
     * Returns the deleted day in getChooseDayString format, or an empty string on failure. On
     * success it closes the range selection without resuming playback, clears the ruler and shows
     * the success dialog; on failure the dialog has a title and null content.
     */
    @Override
    public String onDeleteDataResult(boolean success) {
        // Delete Result
        String delDate = "";
        dismissProgress();
        String title = null;
        String content = null;
        if (success) {
            showTimeBarSelectView(false, false);
            updateTimerRuler(null, null, 0);
            title = mContext.getString(R.string.ipc_cloud_delete_success);
            content = mContext.getString(R.string.ipc_cloud_delete_complete_message);
        } else {
            title = mContext.getString(R.string.ipc_cloud_delete_failure);
        }
        showDeleteResultDialog(title, content);
        if (success) {
            delDate = calendarManager.getChooseDayString();
        }

        return delDate;
    }

    @Override
    public void onDownLoadResult(PlayBackDownLoadStatus status) {
        // Download Result
        switch (status.getStatus()) {
            // A failed start with code -1 shows nothing. Code -20002 selects the missing-video
            // message and any other code the network message. The payload is unboxed to int
            // directly, so it must be a non-null Integer.
            case START:
                // Download Start
                if (status.isSuccess()) {
                    showDownloadStart();
                } else {
                    int error = (int) status.getObject();
                    if (error != -1) {
                        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDownLoadResult");
                        if (null == adapter) {
                            return;
                        }
                        adapter.call(mContext, mContext.getString(R.string.ipc_cloud_download_failed)
                                , mContext.getString(error == -20002 ? R.string.ipc_errmsg_cdf_cant_found_video : R.string.ipc_errmsg_cdf_network)
                                , mContext.getString(R.string.ipc_confirm_sure),
                                "", new DialogActionListener() {
                                    @Override
                                    public boolean onConfirm(Object object) {


                                        return super.onConfirm(object);
                                    }

                                    @Override
                                    public boolean onCancel(Object object) {

                                        return super.onCancel(object);
                                    }
                                });
                    }
                }
                break;
            case PROGRESS:
                // Download Progress
                int progress = (int) status.getObject();
                showDownloadProgress(progress);
                break;
            case FINISH:
                // Download Result
                dismissProgress();
                if (status.isSuccess()) {
                    BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDownLoadResult");
                    if (null != adapter) {
                        adapter.call(mContext,
                                mContext.getString(R.string.ipc_cloud_download_complete),
                                mContext.getString(R.string.ipc_cloud_download_complete_body),
                                mContext.getString(R.string.ipc_cloud_download_check_now),
                                mContext.getString(R.string.cancel),
                                new DialogActionListener() {
                                    @Override
                                    public boolean onConfirm(Object object) {
                                        UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                                        return super.onConfirm(object);
                                    }

                                    @Override
                                    public boolean onCancel(Object object) {

                                        return super.onCancel(object);
                                    }
                                });
                    }

                    showTimeBarSelectView(false);
                } else {
                    int error = (int) status.getObject();
                    BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDownLoadResult");
                    if (null == adapter) {
                        return;
                    }
                    adapter.call(mContext, mContext.getString(R.string.ipc_cloud_download_failed)
                            , mContext.getString(error == -20002 ? R.string.ipc_errmsg_cdf_cant_found_video : R.string.ipc_errmsg_cdf_network)
                            , mContext.getString(R.string.ipc_confirm_sure),
                            "", new DialogActionListener() {
                                @Override
                                public boolean onConfirm(Object object) {


                                    return super.onConfirm(object);
                                }

                                @Override
                                public boolean onCancel(Object object) {

                                    return super.onCancel(object);
                                }
                            });
                }
                break;
            case STOP:
                // stop Download action or exit page
                showTimeBarSelectView(false);
                dismissProgress();
                break;
        }
    }

    @Override
    public void onSdcardFormat(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // A successful format start begins polling progress after 1 s; a failure shows the
            // error text as a short toast if there is any.
            querySdCardFormatPercent(1000L);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.shortToast(mContext, errorMsg);
            }
        }
    }

    /**
     * Each successful report opens or refreshes the format progress view. A ratio of 0 to 99 polls
     * again after 1 s, 100 finishes with success, and any other value, such as a negative one,
     * releases the view with a failure toast. A failed query retries after 6 s. Example: ratios
     * 30, 75, 100 give two more polls of 1 s each and then the success message.
     */
    @Override
    public void onSdcardFormatPercent(boolean result, int ratio) {
        if (result) {
            BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("SdCardFormatProgress");
            if (null == adapter) {
                return;
            }
            adapter.call(mContext, mContext.getString(R.string.pps_formate_sd));
            if (ratio >= 0 && ratio < 100) {
                adapter.update(ratio, 150);
                querySdCardFormatPercent(1000L);
            } else if (ratio == 100) {
                adapter.update(ratio, 150);
                adapter.release();
                showToast(R.string.pps_format_succeed, 0);
                showVideoLoading(4, R.string.pps_format_succeed);
            } else {
                adapter.release();
                showToast(R.string.fail, 1);
            }
        } else {
            querySdCardFormatPercent(6000L);
        }
    }

    @Override
    public void onPlayBackCalendarDataFromMonth(Map<String, List<String>> date) {
        // A null or empty map sets the calendar's query flag to true and adds no days. Otherwise
        // the flag is cleared and the listed days are marked as usable.
        if (null == date || date.size() == 0) {
            calendarManager.setQuery(true);
            return;
        }
        calendarManager.setQuery(false);
        calendarManager.addUsableDays(date);
    }

    @Override
    public void onPlayBackDateList(List<PlayBackDateBean> monthDayBeans) {
        // Replaces the day strip's data and redraws the whole strip.
        dayAdapter.updateData(monthDayBeans);
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSnapShootResult(boolean result, String url) {
        // Snapshot Result
        if (result) {
            // A successful snapshot is previewed like a recording, with the screenshot saved text;
            // a failure shows an error toast.
            showPhoto(url, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            showToast(R.string.fail, 1);
        }
    }


    @Override
    public void onRecVideoFrameInfo(boolean isShowing, long timeStamp) {
        // The timestamp is in seconds. The ruler always follows it, while the OSD text changes
        // only when isShowing is true. If formatting fails, the error is logged and the OSD keeps
        // its old text.
        setCurrentTimeInMillisecond(timeStamp * 1000L);
        if (isShowing) {
            long timeMillisecond = timeStamp * 1000L;
            String osdDate;
            try {
                osdDate = TimeZoneUtils.timeMDHMSFormat(timeMillisecond, DateUtils.is24hoursModel(mContext), mContext, mDevId);
                showVideoOsd(osdDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Portrait uses 10 sp text and a 10 dp left margin; landscape uses 14 sp and 64 dp. The top
     * margin is 10 dp in both.
     */
    public void showVideoOsd(String osdDate) {
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraVideoOsd.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(10);
            if (mPresenter.isPortrait()) {
                mCameraVideoOsd.setTextSize(10);
                params.leftMargin = DensityUtil.dip2px(10);
            } else {
                mCameraVideoOsd.setTextSize(14);
                params.leftMargin = DensityUtil.dip2px(64);
            }
            mCameraVideoOsd.setLayoutParams(params);
            mCameraVideoOsd.setText(osdDate);
        }
    }

    /*-------------事件处理--------*/

    public void querySdCardFormatPercent(long postTime) {
        // Schedules one progress request after postTime ms. onSdcardFormatPercent schedules the
        // next one, and together they form the poll loop. The presenter null check covers a run
        // after the presenter has gone.
        handlerActionHelper.postAction(MSG_REQUEST_SD_FORMAT_PERCENT,
                new Runnable() {
                    @Override
                    public void run() {
                        if (null != mPresenter) {
                            L.i(TAG, "querySdCardFormatPercent");
                            mPresenter.requestSDFormatPercent();
                        }
                    }
                }, postTime
        );
    }

    /**
     * Opens the shared progress view in download mode. Cancelling it tells the presenter to stop
     * the download.
     */
    public void showDownloadStart() {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteOrDownLoadProgress");
        if (adapter == null) return;
        adapter.call(mContext, 1, new DialogActionListener() {
            @Override
            public boolean onCancel(Object object) {
                mPresenter.stopDownLoad();
                return super.onCancel(object);
            }
        });
    }


    /**
     * Despite the parameter name, it shows any message in state 4 without a click handler, keeps
     * the calendar usable and disables the other controls.
     */
    public void errorBySdcardCameraPlaybackUI(int ipcStatusSdcardFormat) {
        setPlaybackNoSdcardVisibility(false);
        iv_play_calendar.setEnabled(true);
        showState(4, getString(ipcStatusSdcardFormat), false);
        // disable other controller button
        allControllerBtnEnableState(false);
        if (mCameraVideoOsd != null) {
            mCameraVideoOsd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitAction(Map<String, Class<? extends BaseAction>> adapters) {
        // Maps each dialog key to its action class for actionHoldHelper. Every getActionAdapter
        // lookup in this class uses one of these keys, and each caller skips its dialog when the
        // lookup returns null.
        adapters.put("PlayBackDownLoadCheckStart", DownLoadCheckAction.class);
        adapters.put("PlayBackDownLoadResult", DownLoadResultAction.class);
        adapters.put("PlayBackRecordCheck", RecordCheckAction.class);
        adapters.put("PlayBackDeleteCheck", DeleteCheckAction.class);
        adapters.put("PlayBackDeleteResult", DeleteResultAction.class);
        adapters.put("PlayBackDeleteOrDownLoadProgress", ProgressAction.class);
        adapters.put("SdCardFormatCheck", SdCardFormatCheckAction.class);
        adapters.put("SdCardFormatProgress", SdCardFormatProgressAction.class);
    }

    /**
     * Passes the clip list and current piece to the ruler. Callers pass nulls after an empty
     * record day, a failed load or a successful delete.
     */
    public void updateTimerRuler(List<TimePieceBean> mlist, TimePieceBean currentTimePiece, long oclockTime) {
        L.e(TAG, "updateTimerRuler: " + mlist + " " + currentTimePiece);
        mTimeView.setRecordDataExistTimeClipsList(mlist, currentTimePiece);
    }

    /**
     * Shows the delete result with only a confirm button; on failure the content is null.
     */
    public void showDeleteResultDialog(String title, String content) {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteResult");
        if (null == adapter) {
            return;
        }
        adapter.call(mContext, title, content,
                mContext.getString(R.string.ipc_confirm_sure),
                "", new DialogActionListener() {
                    @Override
                    public boolean onConfirm(Object object) {

                        return super.onConfirm(object);
                    }

                    @Override
                    public boolean onCancel(Object object) {

                        return super.onCancel(object);
                    }
                });
    }

    public void showToast(int resId, int mode) {
        // mode: 0 success, 1 error, otherwise alert
        int drawableId;
        if (mode == 0) {
            drawableId = R.drawable.camera_success_tip;
        } else if (mode == 1) {
            drawableId = R.drawable.camera_error_tip;
        } else {
            drawableId = R.drawable.camera_alert_tip;
        }
        // Uses the camera UI's tip toast with an icon, not the common ToastUtil that
        // onSdcardFormat uses for plain text.
        com.tuya.smart.camera.uiview.view.ToastUtil.showTipToast(this, resId, drawableId);
    }

    @Override
    public IBasePresenter initPresenter() {
        return new PlayBackPanelPresenter(mDevId);
    }


    /**
     * Builds the calendar in the device's time zone with the current day selected. A disabled day
     * is ignored unless it is today, and choosing today also closes the calendar. Month navigation
     * sets the query flag and requests that month's record days, and the today shortcut starts
     * playback of today.
     */
    public void initCalendar() {
        calendarManager = new CalendarManager(mContext, getScreenWidth());
        calendarManager.setTimeZone(TimeZoneUtils.getTimeZone(mContext, mDevId));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isDisable, int dayDistanceToday, int weekDay) {
                L.d(TAG, "onSingleChoose year:" + year +
                        " month" + month + " day " + day + " overdue " + isDisable);
                boolean isCloseCalender = false;
                if (dayDistanceToday == 0) {
                    isCloseCalender = true;
                }

                if (isDisable && !isCloseCalender) {
                    return;
                }
                calendarManager.setCurrentSelectedDay(year, month, day);
                updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(calendarManager.getChooseDayString());
                if (isCloseCalender) {
                    calendarManager.dismiss();
                }
            }
        });
        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onTodayClick() {
                calendarManager.setQuery(true);
                updateDayText(calendarManager.getTodayString2());
                chooseCalenderData(calendarManager.getTodayString());
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Starts playback of the given day string; both callers pass calendarManager's
     * getChooseDayString or getTodayString format.
     */
    public void chooseCalenderData(String day) {
        mPresenter.startPlayBack(day, true);
    }

    /**
     * Requests the record days of the given month; the first argument to the presenter is true
     * here, while the stream-loading path passes false.
     */
    public void queryCalendData(int year, int month) {
        mPresenter.getPlayBackCalendarDataFromMonth(true, year, month);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.pps_flashback);
    }

    /**
     * One dispatcher for every view registered through RXClickUtils.clickView; ids not listed do
     * nothing. Mute, play, snapshot, record and speed have separate portrait and full-screen ids
     * that lead to the same presenter calls.
     */
    @Override
    public void rxOnClick(View view) {
        if (R.id.iv_camera_mute == view.getId() || R.id.camera_full_talk_btn == view.getId()) {
            mPresenter.switchMute();
        } else if (R.id.camera_toolbar_back == view.getId()) {
            switchToPortrait();
        } else if (R.id.iv_camera_full_play == view.getId()) {
            mPresenter.checkPlayStatus();
        } else if (R.id.camera_full_record_btn == view.getId()) {
            recordClick();
        } else if (R.id.iv_play_calendar == view.getId()) {
            calendManagerShow();
        } else if (R.id.camera_full_snapshot_btn == view.getId()) {
            startSnapshot();
        } else if (R.id.tv_error == view.getId()) {
            mPresenter.retryPlay();
        } else if (R.id.camera_tv_goto_photos == view.getId()
                || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.ll_cloud_download == view.getId()) {
            startDownLoad();
        } else if (R.id.tv_camera_speed == view.getId() || R.id.tv_camera_speed_full_screen == view.getId()) {
            mPresenter.switchPlayBackSpeed();
        }
    }

    /**
     * Requires storage permission. The portrait fade or the landscape flicker animation runs
     * before the presenter is asked, and the result comes back through onSnapShootResult.
     */
    public void startSnapshot() {
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            if (mPresenter.isPortrait()) {
                mIvCameraPhoto.alphaAnimation();
            } else {
                handlerActionHelper.cancelAction(2096);
                float scaleX = 0.17f;
                float scaleY = 0.2f;
                int[] offsets = calculateTranslationForSnapshotAnimation(findViewById(R.id.rl_camera_panel), scaleX, scaleY,
                        findViewById(R.id.camera_full_snapshot_btn));
                mIvCameraPhoto.setFlickerAnimation(scaleX, scaleY, offsets[0], offsets[1], 1000, true);
            }
            mPresenter.snapshotClick(CameraPlayBackPanelActivity.this);
        }
    }

    public void recordClick() {
        // The presenter reports the start and stop of the recording through onRecordStatus.
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            mPresenter.recordClick(CameraPlayBackPanelActivity.this);
        }
    }

    /**
     * Works only while the device is online. It goes through the recording check first: onStop
     * opens the calendar and queries the shown month, and onContinue leaves the calendar closed.
     */
    public void calendManagerShow() {
        if (!mPresenter.inOnline()) return;
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onStop() {
                calendarManager.show();
                mPresenter.getPlayBackCalendarDataFromMonth(true,
                        calendarManager.getCurYear(), calendarManager.getCurMonth());
            }
        });
    }


    /**
     * With no registered check dialog, the recording is stopped and the caller continues with
     * onStop. Otherwise the dialog receives the current recording flag. Confirm stops the
     * recording and then calls onStop. Cancel continues with onContinue only while still
     * recording, after turning off the ruler's new-data query. Dismiss always calls onContinue.
     */
    public void checkRecordingAction(final RecordCallback recordCallback) {
        final BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackRecordCheck");
        if (adapter == null) {
            mPresenter.stopRecordVideo(true);
            recordCallback.onStop();
            return;
        }
        adapter.call(mPresenter.isRecording(), mContext,
                mContext.getString(R.string.point_out),
                mContext.getString(R.string.pps_video_shift_tip),
                mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "",
                new DialogActionListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        mPresenter.stopRecordVideo(true);
                        recordCallback.onStop();
                        return super.onConfirm(object);
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        if (mPresenter.isRecording()) {
                            mTimeView.setQueryNewVideoData(false);
                            recordCallback.onContinue();
                        } else {
                            recordCallback.onStop();
                        }
                        return super.onCancel(object);
                    }

                    @Override
                    public boolean onDismiss(Object object) {
                        recordCallback.onContinue();
                        return super.onDismiss(object);
                    }
                }
        );
    }

    /**
     * Confirm checks storage permission again, sets the progress view to 0 and downloads the last
     * dragged range. Cancel closes the selection and resumes playback. Without permission nothing
     * starts and the selection stays open.
     */
    public void startDownLoad() {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDownLoadCheckStart");
        if (adapter == null) return;
        adapter.call(mContext, mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body),
                mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel),
                new DialogActionListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                                10, R.string.pps_open_storage)) {
                            showDownloadProgress(0);
                            mPresenter.startDownload(mSelectStartTime, mSelectEndTime);
                        }
                        return super.onConfirm(object);
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        showTimeBarSelectView(false);
                        return super.onCancel(object);
                    }
                });
    }

    /**
     * Below 100 the localized percent template is used, and at 100 or more the complete text. If
     * formatting fails the plain text falls back to a form such as "42%".
     */
    public void showDownloadProgress(int progress) {
        BaseActionAdapter adapter = actionHoldHelper.getActionAdapter("PlayBackDeleteOrDownLoadProgress");
        if (adapter == null) return;
        String result;
        try {
            if (progress < 100) {
                result = String.format(getString(R.string.ipc_cloud_download_precent), progress);
            } else {
                result = getString(R.string.ipc_cloud_download_complete);
            }
        } catch (Exception e) {
            result = progress + "%";
        }
        adapter.update(progress, result);
    }

    /**
     * Resumes playback when the selection closes; the two-argument form can skip that.
     */
    public void showTimeBarSelectView(boolean show) {
        showTimeBarSelectView(show, true);
    }

    /**
     * Showing pauses playback, and in portrait also shows the centre button. Hiding removes the
     * download panel and the selectable area, resets the range to 0 and 0, and resumes playback
     * only when needPlay is true. In both cases the speed labels, calendar and horizontal
     * full-screen entry are disabled and dimmed while the selection is open.
     */
    public void showTimeBarSelectView(boolean show, boolean needPlay) {
        if (show) {
            if (mPresenter.isPortrait()) {
                mPlayBtn.setVisibility(View.VISIBLE);
            }
            mPresenter.playBackPauseOrResume(true);
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            mSelectStartTime = 0;
            mSelectEndTime = 0;
            mTimeView.showSelectTimeArea(false);
            if (needPlay) {
                mPresenter.playBackPauseOrResume(false);
            }
        }
        mCameraVideoController.setHFullScreenEnable(!show);
        mTvCameraSpeed.setEnabled(!show);
        mTvCameraSpeed.setAlpha(show ? 0.5f : 1f);
        mTvCameraSpeedFullScreen.setEnabled(!show);
        mTvCameraSpeedFullScreen.setAlpha(show ? 0.5f : 1f);
        iv_play_calendar.setEnabled(!show);
        iv_play_calendar.setAlpha(show ? 0.5f : 1f);
    }


    /**
     * Render-view callbacks. onCreated binds the presenter and configures the view with template
     * 4, mode 0 and render type 0 and the rotation from the intent. A tap always flips
     * auto-rotation. Unless recording, in portrait while playing or paused it shows the centre
     * button and calls checkPlayStatus, the same call as the play button; in landscape it toggles
     * the overlays.
     */
    public AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            mPresenter.generateMonitor(view);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
            mVideoView.setEapilRenderType(0);
            mVideoView.setRotateAngle(rotateZ);
        }

        @Override
        public void videoViewClick() {
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            if (mPresenter.isRecording()) return;
            if (mPresenter.isPortrait()) {
                if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY ||
                        mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                    mPlayBtn.setVisibility(View.VISIBLE);
                    mPresenter.checkPlayStatus();
                }
            } else {
                screenToolBarShow(!isScreenOperatorVisible());
            }
        }
    };

    /**
     * Fades the centre button from its current alpha to 0 in 300 ms and hides it when 0 is
     * reached. showPlayBtn posts it 2 s after showing the pause image.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mPlayBtn.getAlpha(), 0f).setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    mPlayBtn.setAlpha(alpha);
                    if (alpha == 0) {
                        mPlayBtn.setVisibility(View.GONE);
                    }
                }
            });
            valueAnimator.start();
        }
    };

    /**
     * isPlay true shows the play image and keeps it; false shows the pause image and schedules the
     * fade. Alpha is reset and any pending fade is removed first, so an earlier fade cannot hide
     * the button just shown.
     */
    public void showPlayBtn(boolean isPlay) {

        if (null != mPlayBtn) {
            mPlayBtn.setAlpha(1f);
            mPlayBtn.removeCallbacks(runnable);
            if (isPlay) {
                mPlayBtn.setImageResource(R.drawable.camera_cloud_storage_play);
            } else {
                mPlayBtn.setImageResource(R.drawable.camera_cloud_storage_pause);
                mPlayBtn.postDelayed(runnable, 2000L);
            }
        }
    }

    /**
     * Uses the operate layout's visibility as the visibility of the whole full-screen overlay
     * group.
     */
    public boolean isScreenOperatorVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs a view animation and applies the given visibility when it ends, except for the ruler in
     * portrait, which always ends visible. Nothing happens if v is null, but the null check comes
     * after v has already been captured by the listener.
     */
    public void playAni(final View v, int ani, final int visibility) {
        Animation down = AnimationUtils.loadAnimation(this, ani);
        down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v.getId() == R.id.ctv_playback && mPresenter.isPortrait()) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (!isAnimation && v != null) {
            v.startAnimation(down);
        }
    }

    /**
     * Slides the full-screen overlays in or out together; the speed and scale overlays take part
     * only when the device supports them.
     */
    public void screenToolBarShow(boolean show) {
        L.i(TAG, "screenToolBarShow: " + show);
        if (show) {
            playAni(fullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            if (mPresenter.isSupportPlaySpeed()) {
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_up_in, View.VISIBLE);
            }
            playAni(mTimeView, R.anim.camera_c_push_up_in, View.VISIBLE);
            if (mPresenter.isSupportScaleButton()) {
                playAni(mScaleButtonFull, R.anim.camera_push_left_in, View.VISIBLE);
            }
        } else {
            playAni(fullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            if (mPresenter.isSupportPlaySpeed()) {
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_down_out, View.GONE);
            }
            playAni(mTimeView, R.anim.camera_push_down_out, View.GONE);
            if (mPresenter.isSupportScaleButton()) {
                playAni(mScaleButtonFull, R.anim.camera_push_left_out, View.GONE);
            }
        }
    }

    /**
     * Sets a fixed dark status bar colour, the page title and the white back icon;
     * setPlaybackNoSdcardVisibility may change the icon and colours later.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBTitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    /**
     * Back first closes an open range selection and resumes playback; only when no selection is
     * open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (null != mTimeView && mTimeView.isSelectTimeArea()) {
            showTimeBarSelectView(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void fakeConfigurationChanged(boolean landscape) {
        mPresenter.fakeConfigurationChanged(landscape);
    }

    /**
     * Holds the activity through a weak reference so the ruler does not keep it alive;
     * onBarMoveFinish returns early when the activity is gone.
     */
    public static class OnBarMoveListener implements PlayBackTimebarView.OnBarMoveListener {
        private WeakReference<CameraPlayBackPanelActivity> activityWeak;

        public OnBarMoveListener(CameraPlayBackPanelActivity activity) {
            activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onBarMove(long startTime, long endTime, long currentTIme) {

        }

        /**
         * Runs when a drag on the ruler ends and decides whether playback should seek to the new
         * position.
         */
        @Override
        public void onBarMoveFinish(long startTime, long endTime, long currentTime, long type, boolean tag) {
            if (null == activityWeak || null == activityWeak.get()) {
                return;
            }
            // All three values set to -1 mean there is no real position: the ruler is only allowed
            // to query data again.
            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                activityWeak.get().mTimeView.setCanQueryData();
                return;
            }
            // A seek during recording first asks the user to stop. Continuing leaves playback
            // where it is and only allows the ruler to query again.
            activityWeak.get().checkRecordingAction(new RecordCallback() {
                @Override
                public void onContinue() {
                    activityWeak.get().mTimeView.setCanQueryData();
                }

                @Override
                public void onStop() {
                    // The bar values are narrowed to int, as TimePieceBean stores them. The event
                    // flag comes from tag, and the presenter seeks to this piece before the ruler
                    // may query again.
                    TimePieceBean bean = new TimePieceBean();
                    bean.setStartTime((int) startTime);
                    bean.setPlayTime((int) currentTime);
                    bean.setEndTime((int) endTime);
                    bean.setType(type);
                    bean.setEvent(tag);
                    activityWeak.get().mPresenter.seekPlayVideo(bean);
                    activityWeak.get().mTimeView.setCanQueryData();
                }
            });
        }

        @Override
        public void onBarActionDown() {
        }
    }


}
