/*
 * Drives the device-pairing entry screen: it finds the activity's views, fills the manual and
 * automatic config containers with fragments, and keeps the scan-result badge and the location
 * prompts in step with a shared AutoScanViewModel. Control starts at init, which must run first;
 * it looks up the views, then wires listeners, receivers and LiveData observers. Scroll events
 * from StickyTopLayout and location changes from PermissionAndReciverUtil arrive as posts to the
 * view model, and the observers here react by collapsing or expanding the top area, updating the
 * badge or showing one location dialog at a time. The onResume, onDestroy and onBackPressed
 * methods are meant to be forwarded from the host activity's lifecycle.
 */
package com.tuya.smart.activator.entrance.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.tuya.smart.activator.auto.ui.discover.presenter.TyDeviceDiscoverManager;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.device.list.api.TyDeviceListManager;
import com.tuya.smart.activator.entrance.R;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.data.manager.ScanDataManager;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.tuya.smart.activator.ui.kit.utils.AutoScanUIUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionAndReciverUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.activator.ui.kit.widgets.StickyTopLayout;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

/**
 * Holds no Android lifecycle of its own; the activity passed to init is both the view source and
 * the LifecycleOwner for every observer, so observers stop delivering once that activity is
 * destroyed.
 */
public class ActivatorEntrancePresenter {

    public static final String TAG = "ActivatorEntrance";

    /**
     * Set only by init; every view lookup and dialog uses it, so methods other than onResume and
     * onDestroy assume init has already run.
     */
    private BaseActivity act;
    AutoScanViewModel mViewModel;

    StickyTopLayout styContent;
    ImageView ivScan, ivScanResult;
    TextView tvScanResultNum;
    RelativeLayout rlScanResult;
    RelativeLayout flManualConfig, rlAutoConfig;

    /**
     * Fixed once in initData from ActivatorStateFromConstant; when true the auto-scan fragment,
     * scroll listener and both scan observers are never set up.
     */
    private boolean isAutoScanClose = false;
    private boolean isSupportCameraScan = true;
    private boolean isScrolling = false;
    /**
     * Mirrors the last distinct value seen by the getIsGoTop observer; true means the top area is
     * collapsed and the badge count is allowed to show.
     */
    private boolean isGoTop = false;

    /**
     * Last value delivered by the location-state observer, with -1 until the first delivery.
     */
    private int locationState = -1;
    ScaleAnimation scaleAnimation, iconGoneAnimation;

    /**
     * Normally the same list object the view model last delivered, not a copy, so clearing it in
     * onDestroy empties that shared list. It can become null if a null list is posted, which is
     * why readers check for null.
     */
    private ArrayList<TyActivatorScanDeviceBean> scanDeviceList = new ArrayList<>();
    PermissionAndReciverUtil permissionUtil;
    private Dialog openLoctionDialog = null;
    private Dialog permissionLoctionDialog = null;


    public void init(BaseActivity act, AutoScanViewModel mViewModel) {
        this.act = act;
        this.mViewModel = mViewModel;
        initView();
        initData();
    }

    /**
     * Re-checks permissions on each return to the screen, since the user may have changed them in
     * system settings.
     */
    public void onResume() {
        if (permissionUtil != null) {
            permissionUtil.checkPermission();
        }
        if (act != null && mViewModel != null) {
            int state = PermissionAndReciverUtil.getLocationState(act);
            // Only state 2 is pushed here, so coming back with location fixed dismisses any open
            // prompt; other states are left to the receivers and the initial post in initData.
            if (state == 2) {
                mViewModel.getLocationState().postValue(state);
            }
        }
    }

    public void onPause() {

    }

    private void initView() {
        ivScan = act.findViewById(R.id.iv_scan);
        rlScanResult = act.findViewById(R.id.rl_scan_result);
        ivScanResult = act.findViewById(R.id.iv_scan_result);
        tvScanResultNum = act.findViewById(R.id.tv_scan_result_num);
        styContent = act.findViewById(R.id.styContent);
        flManualConfig = act.findViewById(R.id.rlManualConfig);
        rlAutoConfig = act.findViewById(R.id.rlAutoConfig);
        // replace discards whatever fragment already sits in the manual container, so calling init
        // twice does not stack device lists.
        act.getSupportFragmentManager().beginTransaction()
                .replace(R.id.rlManualConfig, TyDeviceListManager.INSTANCE.getDeviceListFragment())
                .commit();
    }

    /**
     * Order matters: views must already be found by initView, and permissionUtil must exist before
     * initListener registers receivers through it.
     */
    private void initData() {
        isSupportCameraScan = ActivatorStateFromConstant.INSTANCE.isSupportCameraScan();
        isAutoScanClose = !ActivatorStateFromConstant.INSTANCE.isSupportAutoScan();
        if (isSupportCameraScan) {
            ivScan.setVisibility(View.VISIBLE);
        } else {
            ivScan.setVisibility(View.GONE);
        }
        if (isAutoScanClose) {
            rlAutoConfig.setVisibility(View.GONE);
            rlScanResult.setVisibility(View.GONE);
        } else {
            // The scroll listener only matters when the auto-scan fragment is shown, so it is
            // attached in this branch alone.
            act.getSupportFragmentManager().beginTransaction().replace(R.id.rlAutoConfig, TyDeviceDiscoverManager.getInstance().getAutoScanFragment()).commit();
            styContent.setScrollStateListener(
                    new StickyTopLayout.OnScrollStatusListener() {

                        @Override
                        public void onScrollStop() {
                            isScrolling = false;
                            mViewModel.getIsScrolling().postValue(isScrolling);
                            if (null == scanDeviceList) {
                                scanDeviceList = new ArrayList<>();
                            }
                            // Reposting the current list after scrolling stops makes every
                            // observer of getScanDevList refresh with the latest devices.
                            mViewModel.getScanDevList().postValue(scanDeviceList);
                        }

                        @Override
                        public void onScrolling() {
                            isScrolling = true;
                            mViewModel.getIsScrolling().postValue(isScrolling);
                        }

                        @Override
                        public void isTopHidden() {
                            // Only the collapsed direction is posted from here; the getIsGoTop
                            // observer ignores the post if the top area is already collapsed.
                            mViewModel.getIsGoTop().postValue(true);
                        }
                    });
        }
        permissionUtil = new PermissionAndReciverUtil(act, mViewModel);
        // The initial state is posted before initObserver attaches; LiveData still hands the
        // latest value to an observer once it becomes active, so the first state is not lost.
        mViewModel.getLocationState().postValue(PermissionAndReciverUtil.getLocationState(act));
        initListener();
        initObserver();
    }

    private void initListener() {
        permissionUtil.registerGpsReceiver();
        permissionUtil.registerBlueReceiver();
        permissionUtil.registerWifiReceiver();
    }

    /**
     * Returns the stored "config_guide_step" flag; the location prompts below are shown only when
     * it is true.
     */
    private boolean isNoNeedShowGuide() {
        return PreferencesGlobalUtil.getBoolean("config_guide_step");
    }

    private void initObserver() {
        mViewModel.getLocationState().observe(act, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Dialog creation can throw if the activity is finishing, so any exception is
                // logged rather than allowed to crash the observer.
                try {
                    locationState = integer;
                    // 0 and 3 prompt to turn location on, 1 prompts for the permission, 2 clears both prompts
                    switch (locationState) {
                        case 0:
                        case 3:
                            if (isNoNeedShowGuide()) {
                                showOpenLocation(act);
                            }
                            break;
                        case 1:
                            if (isNoNeedShowGuide()) {
                                showPerMissionLocation(act);
                            }
                            break;
                        case 2:
                            // A dialog reference is cleared only after it is dismissed while
                            // showing; a reference to an already closed dialog is kept and later
                            // replaced by the show methods.
                            if (null != openLoctionDialog) {
                                if (openLoctionDialog.isShowing()) {
                                    openLoctionDialog.dismiss();
                                    openLoctionDialog = null;
                                }

                            }
                            if (null != permissionLoctionDialog) {
                                if (permissionLoctionDialog.isShowing()) {
                                    permissionLoctionDialog.dismiss();
                                    permissionLoctionDialog = null;
                                }

                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "locstion ui exception" + e.toString());
                }
            }
        });
        if (!isAutoScanClose) {
            mViewModel.getScanDevList().observe(act, new Observer<ArrayList<TyActivatorScanDeviceBean>>() {
                @Override
                public void onChanged(ArrayList<TyActivatorScanDeviceBean> tyActivatorScanDeviceBeans) {

                    // The list is stored before the isGoTop check so that onScrollStop and
                    // expandAutoScanUI can repost the newest list even while the badge is hidden.
                    scanDeviceList = tyActivatorScanDeviceBeans;
                    if (!isGoTop) {
                        tvScanResultNum.setVisibility(View.GONE);
                        return;
                    }
                    String result = "";
                    int size = 0;
                    if (null != tyActivatorScanDeviceBeans) {
                        size = tyActivatorScanDeviceBeans.size();
                    }
                    // Worked example: 5 devices shows "5" at the theme text size, 150 devices
                    // shows "99+" at the smaller dp_9 size, and an empty or null list hides the
                    // badge and leaves the text empty.
                    if (size > 0) {
                        result = "" + size;
                        if (size > 99) {
                            result = "99+";
                            tvScanResultNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    act.getResources().getDimensionPixelSize(com.tuya.smart.activator.auto.ui.R.dimen.dp_9));
                        } else {
                            tvScanResultNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    act.getResources().getDimensionPixelSize(com.tuya.smart.activator.auto.ui.R.dimen.ty_theme_dimen_t1));
                        }
                        tvScanResultNum.setVisibility(View.VISIBLE);
                    } else {
                        tvScanResultNum.setVisibility(View.GONE);
                    }
                    tvScanResultNum.setText(result);

                }
            });
            mViewModel.getIsGoTop().observe(act, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Drops repeated values so a stream of isTopHidden posts during scrolling runs
                    // the collapse animation once. A null value would fail when unboxed in this
                    // comparison.
                    if (isGoTop == aBoolean) {
                        return;
                    }
                    isGoTop = aBoolean;
                    if (isGoTop) {
                        collapseAutoScanUI();
                    } else {
                        expandAutoScanUI();

                    }
                }
            });
        }
    }

    /**
     * Reposting the search state and scan list makes the auto-scan fragment redraw with current
     * data before the top area slides back over 300 ms. This method does not change isGoTop
     * itself.
     */
    public void expandAutoScanUI() {
        if (null == scanDeviceList) {
            scanDeviceList = new ArrayList<>();
        }
        // Only a non-null search state is reposted, so an unset state is never turned into an
        // explicit null.
        if (mViewModel.getSearchState().getValue() != null)
            mViewModel.getSearchState().postValue(mViewModel.getSearchState().getValue());
        mViewModel.getScanDevList().postValue(scanDeviceList);
        styContent.setTopViewVisable(true, 300);
        hideSearchIconAnim();
    }

    private void collapseAutoScanUI() {
        styContent.setTopViewVisable(false, 300);
        showSearchIconAnim();
    }

    /**
     * Shrinks the result icon from full size to zero around its centre; fillAfter keeps it at zero
     * after the 640 ms run instead of snapping back.
     */
    private void hideSearchIconAnim() {
        tvScanResultNum.setVisibility(View.GONE);
        if (null == iconGoneAnimation) {
            iconGoneAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            // The same Animation object is reused, so a run still in progress is cancelled before
            // it starts again.
            iconGoneAnimation.cancel();
        }
        iconGoneAnimation.setDuration(640);
        iconGoneAnimation.setFillAfter(true);
        ivScanResult.startAnimation(iconGoneAnimation);
    }

    /**
     * Grows the icon to 1.3 times its size around its centre; without fillAfter it returns to
     * normal size when finished, giving a single pulse.
     */
    private void showSearchIconAnim() {
        rlScanResult.setVisibility(View.VISIBLE);
        ivScanResult.setVisibility(View.VISIBLE);
        if (null == scaleAnimation) {
            scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation.cancel();
        }
        scaleAnimation.setDuration(640);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener is replaced on each call, so only one end handler is attached to the reused
        // animation.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads the count straight from the view model at the end of the animation, using
                // the same 99 limit and text sizes as the list observer, because the observer
                // hides the badge while isGoTop is false.
                if (null != mViewModel.getScanDevList() && null != mViewModel.getScanDevList().getValue() && mViewModel.getScanDevList().getValue().size() > 0) {
                    tvScanResultNum.setVisibility(View.VISIBLE);
                    if (mViewModel.getScanDevList().getValue().size() > 99) {
                        tvScanResultNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                act.getResources().getDimensionPixelSize(com.tuya.smart.activator.auto.ui.R.dimen.dp_9));
                        tvScanResultNum.setText("99+");
                    } else {
                        tvScanResultNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                act.getResources().getDimensionPixelSize(com.tuya.smart.activator.auto.ui.R.dimen.ty_theme_dimen_t1));
                        tvScanResultNum.setText("" + mViewModel.getScanDevList().getValue().size());
                    }
                } else {
                    tvScanResultNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivScanResult.startAnimation(scaleAnimation);
    }

    /**
     * Shows at most one prompt: any open permission dialog is dismissed first, and nothing happens
     * if the open-location dialog is already visible.
     */
    private void showOpenLocation(final Activity act) {
        if (null == act) {
            return;
        }
        String tip = act.getString(R.string.open_gps_tip);
        if (null != permissionLoctionDialog && permissionLoctionDialog.isShowing()) {
            permissionLoctionDialog.dismiss();
        }
        if (null != openLoctionDialog) {
            if (openLoctionDialog.isShowing()) {
                return;
            }
        }
        openLoctionDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                act, act.getString(R.string.ty_simple_confirm_title), tip, act.getString(R.string.setup),
                act.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The exception is swallowed so a device with no screen for the
                        // location-settings intent simply does nothing on confirm.
                        try {
                            Intent i = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            act.startActivity(i);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Mirrors showOpenLocation, but confirming sends the user to the app's settings through
     * AutoScanUIUtil instead of the system location screen.
     */
    private void showPerMissionLocation(final Activity act) {
        if (null == act) {
            return;
        }
        String tip = act.getString(R.string.permission_gps_tip);
        String title = act.getString(R.string.ty_simple_confirm_title);
        // From Android 12 on the user can grant approximate instead of precise location, so the
        // title and tip use the fine-location wording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            title = act.getString(R.string.ty_activator_access_fine_location_get);
            tip = act.getString(R.string.ty_activator_access_fine_location_setting);
        }
        if (null != openLoctionDialog && openLoctionDialog.isShowing()) {
            openLoctionDialog.dismiss();
        }

        if (null != permissionLoctionDialog) {
            if (permissionLoctionDialog.isShowing()) {
                return;
            }
        }
        permissionLoctionDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                act, title, tip, act.getString(R.string.setup),
                act.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        AutoScanUIUtil.getInstance().openSetting(act);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Stops every scan and unregisters the three receivers registered in initListener. It also
     * empties the shared device list, cancels animations and clears ActivatorContext caches.
     */
    public void onDestroy() {
        ScanDataManager.getInstance().stopScanAll();
        if (permissionUtil != null) {
            permissionUtil.unRegisterGpsReceiver();
            permissionUtil.unRegisterBlueReceiver();
            permissionUtil.unRegisterWifiReceiver();
        }
        if (null != scanDeviceList) {
            scanDeviceList.clear();
        }
        clearAnim();
        ActivatorContext.INSTANCE.clearCache();
        // Overwrites the entry stored under this key prefix plus the current SSID, so a password
        // saved for that network does not outlive the screen.
        PreferencesGlobalUtil.set("TY_AUTOSCAN_WIFI_PASSWD" + Wifi.INSTANCE.getCurrentSsid(), "");
        // Only the references are dropped here; dialogs are not dismissed.
        if (null != openLoctionDialog) {
            openLoctionDialog = null;
        }
        if (null != permissionLoctionDialog) {
            permissionLoctionDialog = null;
        }
    }

    private void clearAnim() {
        if (null != scaleAnimation) {
            scaleAnimation.cancel();
        }
        if (null != iconGoneAnimation) {
            iconGoneAnimation.cancel();
        }
    }

    /**
     * Removes the devices found in this session from ScanDataManager before tearing down, since
     * onDestroy clears scanDeviceList and the list would then be empty.
     */
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed==");
        if (null != scanDeviceList && scanDeviceList.size() > 0) {
            ScanDataManager.getInstance().removeEZDevices(scanDeviceList);
            ScanDataManager.getInstance().removeSubDevices(scanDeviceList);
        }
        onDestroy();
    }

    /**
     * Stops auto scanning before the camera scan runs; when auto scan is off no scan was started
     * here, so nothing is stopped.
     */
    public void openCameraScan() {
        if (!isAutoScanClose) {
            ScanDataManager.getInstance().stopScanAll();
        }
    }
}
