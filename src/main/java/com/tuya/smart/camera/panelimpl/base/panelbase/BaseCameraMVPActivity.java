/*
 * Base screen for one camera device. It resolves the device ID from saved state or the launching
 * intent, closes the camera screens when the device is unknown, applies the theme and wires
 * toolbar navigation. During creation it builds an ActionHoldHelper that subclasses fill through
 * onInitAction. Between onResume and onPause it listens for headset changes, sets normal audio
 * mode and hands its audio focus listener to AudioUtils, and on pause it cancels running actions.
 * It also offers orientation switches and geometry helpers for the video view and the snapshot
 * animation toward the album button.
 */
package com.tuya.smart.camera.panelimpl.base.panelbase;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.panelimpl.base.action.ActionHoldHelper;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.panelimpl.base.util.SPHelper;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.ipc.panel.api.R;
import com.tuya.smart.ipc.panel.api.basemvp.BaseMVPCompatActivity;
import com.tuya.smart.ipc.panel.api.basemvp.IBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.WidgetUtils;

public abstract class BaseCameraMVPActivity<P extends IBasePresenter> extends BaseMVPCompatActivity<P> implements ActionHoldHelper.ActionInitListener {
    private static final String TAG = "BaseCameraMVPActivity";
    /**
     * Intent extra key that checkDevId reads to get the camera device ID.
     */
    String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    protected String mDevId;
    public ActionHoldHelper actionHoldHelper;
    /**
     * Set to false by checkDevId when no device ID is available or no DeviceBean is found, just
     * before the camera screens are finished.
     */
    protected boolean isExitDeviceBean = true;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isFront;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Kept as a single instance so the listener given to AudioUtils.pauseMusic on resume is the
     * same one passed to dispose on pause.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new OnCameraAudioFocusChangeListener();

    protected BaseCameraMVPActivity() {
    }

    /**
     * Static nested class, so it holds no reference to the activity; each focus change is only
     * logged.
     */
    private static class OnCameraAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        // 传入focus状态，根据此状态来更改Player
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                L.v(TAG, "Pause playback");
                // 暂时失去Audio Focus，并会很快再次获得。
                // 必须停止Audio的播放，但是因为可能会很快再次获得AudioFocus，这里可以不释放Media资源
                // 对用户来说，这里的效果可以理解为按下了Pause按钮
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                L.v(TAG, "Stop playback");
                // 暂停Audio的播放或是彻底的释放掉
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                L.v(TAG, "Lower the volume");
                // 暂时失去AudioFocus，但是允许持续播放Audio（以很小的音量），不需要完全停止播放
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                L.v(TAG, "Resume playback or Raise it back to normal");
                // 获得Audio Focus
            }
        }
    }

    protected void homeBack() {
        L.d(TAG, "homeback !!!!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化sharePreference, 供业务使用
        SPHelper.getSpHelper().init(getApplication());
        // Created before super.onCreate so the helper already exists during the base class's
        // creation steps; its constructor calls this activity's onInitAction, which subclasses
        // supply.
        actionHoldHelper = new ActionHoldHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 获取当前的主题
     *
     * @return 当前的主题
     */
    public abstract int getCurrentThemeResId();

    @Override
    protected void setContentViewBefore(Bundle savedInstanceState) {
        super.setContentViewBefore(savedInstanceState);

        // The saved device ID is restored first so that checkDevId can keep it when the relaunch
        // intent carries none.
        if (null != savedInstanceState) {
            mDevId = savedInstanceState.getString("devId");
        }
        ActivityUtils.attachActivity(this);
        // checkDevId runs before initTheme, so finishCamera is called for a missing device before
        // any theme is set.
        checkDevId();
        initTheme();
    }

    protected void initTheme() {
        //开启主题适配
        if (getCurrentThemeResId() > 0) {
            // Only a positive resource ID is applied, so returning 0 keeps the current theme.
            setTheme(getCurrentThemeResId());
        }
    }

    /**
     * Three cases: with no saved ID and no extra, the camera screens finish; an extra always
     * replaces the saved ID and is looked up in the home data, finishing when no DeviceBean
     * exists; a saved ID with no extra is kept without any lookup.
     */
    protected void checkDevId() {
        // 设备不存在时关闭摄像机页面
        Intent it = getIntent();
        if (null == mDevId) {
            if (it != null && it.getStringExtra(EXTRA_CAMERA_UUID) != null) {
                mDevId = it.getStringExtra(EXTRA_CAMERA_UUID);
                DeviceBean mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (mDeviceBean == null) {
                    isExitDeviceBean = false;
                    ActivityUtils.finishCamera();
                }
            } else {
                isExitDeviceBean = false;
                ActivityUtils.finishCamera();
            }
        } else {
            if (it != null && it.getStringExtra(EXTRA_CAMERA_UUID) != null) {
                mDevId = it.getStringExtra(EXTRA_CAMERA_UUID);
                DeviceBean mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (mDeviceBean == null) {
                    isExitDeviceBean = false;
                    ActivityUtils.finishCamera();
                }
            }
        }
    }

    @Override
    public void initSystemBarColor() {
        // Uses a fixed dark status bar color whatever the theme.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initToolbar() {
        // Looks the toolbar up only when it has not already been set.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener clickListener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));

            // A null listener falls back to onBackPressed.
            if (clickListener != null) {
                mToolBar.setNavigationOnClickListener(clickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isAdaptTheme() {
        return false;
    }

    /**
     * A new receiver is created and registered on every onResume and unregistered in onPause; it
     * covers wired headset plugs and Bluetooth headset connection changes.
     */
    private void registerHeadSetPlugListener() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        this.registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHeadSetPlugListener();
        // Switches to normal audio mode and passes afChangeListener to AudioUtils.pauseMusic each
        // time the screen comes to the front.
        AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);
        isFront = true;
        L.d("Current ClassName: ", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any adapter still working before the screen leaves the front; cached adapters
        // stay for the next resume.
        actionHoldHelper.onPause();
        isFront = false;
        if (mHeadsetPlugReceiver != null) {
            // Unregister failures, such as an IllegalArgumentException for a receiver that is not
            // registered, are swallowed so that pausing still reaches the audio cleanup.
            try {
                unregisterReceiver(mHeadsetPlugReceiver);
            } catch (Exception e) {
            }
        }
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }

    public void gotoActivity(Intent intent) {
        // Starts the intent for a result with request code 0.
        com.syteno.stencil.utils.ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registered actions and cached adapters after the base destroy has run.
        actionHoldHelper.release();
        ActivityUtils.detachActivity(this);
    }

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS whose reason extra is "homekey" by calling homeBack;
     * TextUtils.equals treats a missing reason as no match.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.d(TAG, "intentAction =" + action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                L.d(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    homeBack();
                }
            }
        }
    }

    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    protected void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    public int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    /**
     * In portrait the view is full screen width, and its height is that of a 16:9 frame plus 88dp.
     * For a 1080 px width that is 1080*9/16 = 607 (integer division drops the .5) plus 88dp in
     * pixels. In landscape the view fills its parent.
     */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        if (isPortrait) {
            int screenWidth = getScreenWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            params.width = screenWidth;
            params.height = screenWidth * 9 / 16 + DensityUtil.dip2px(88.0F);
            return params;
        } else {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 计算截图移动到当前截图imageView的水平与垂直方向的位移距离
     */
    protected int[] calculateTranslationForSnapshotAnimation(View imageView, float startX, float startY, View lastImageBtn) {
        // Views that are not yet laid out have zero size, so the method returns no movement, {0,
        // 0}.
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0 && lastImageBtn.getHeight() > 0 && lastImageBtn.getWidth() > 0) {
            int[] startLocs = new int[2];
            //截取的图片位置
            imageView.getLocationInWindow(startLocs);
            int[] endLocs = new int[2];
            //获取相册按钮的位置
            lastImageBtn.getLocationInWindow(endLocs);
            //目标位置的左边界
            int destLeftMargin = endLocs[0] - 75
                    - (int) (imageView.getWidth() * startX);
            //目标位置的上边界
            int destTopMargin = endLocs[1] + lastImageBtn.getHeight() / 2
                    - (int) (imageView.getHeight() * startY) / 2;
            // Returns {dx, dy} from the image's window position to the target. For example, take
            // an image at (0, 200) sized 1000x600 with startX 0.2 and startY 0.5, and a button at
            // (900, 1500) with height 100. Then left = 900 - 75 - 200 = 625 and top = 1500 + 50 -
            // 150 = 1400, so the result is {625, 1200}.
            return new int[]{(int) ((destLeftMargin - startLocs[0]) * 1.0F),
                    (int) ((destTopMargin - startLocs[1]) * 1.0F)};
        } else {

            return new int[]{0, 0};
        }
    }
}
