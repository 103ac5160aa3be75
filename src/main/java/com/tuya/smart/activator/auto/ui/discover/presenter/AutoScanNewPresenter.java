/*
 * Drives a fragment's auto-scan discovery screen. It finds the activity's views, shows readiness
 * rows for Bluetooth, Wi-Fi and gateway, and starts and stops the matching scans through the
 * shared ScanDataManager singleton. init must run first: it binds views, reads the supported scan
 * types, the radio and location states and the stored Wi-Fi password, then registers LiveData
 * observers on AutoScanViewModel and starts every scan. Those observers write changes into the
 * cached fields (blueToothState, wifiState, locationState, searchState, curGateWayId), and from
 * there into scan starts, stops and view updates. Scan results come back as a device list that
 * updateScanResultUI turns, throttled, into a row of icons with an optional count badge; onResume
 * and onDestroy must be called from the fragment's matching callbacks.
 */
package com.tuya.smart.activator.auto.ui.discover.presenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.enums.ItemStatusUploadEnum;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.tuya.smart.activator.ui.kit.data.dataFetch.DataFetchManager;
import com.tuya.smart.activator.ui.kit.data.manager.ScanDataManager;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.tuya.smart.activator.ui.kit.utils.AutoScanUIUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionAndReciverUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.activator.ui.kit.widgets.DialogBleTip;
import com.tuya.smart.activator.ui.kit.widgets.EPromotionTitleTextView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.theme.TyTheme;
import com.syteno.stencil.utils.PadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描最新流程代码
 * 内含list、扫描动画、网关切换、设备扫描设置等
 */
public class AutoScanNewPresenter {
    private final String TAG = "AutoScanNewP";
    /**
     * Host activity taken from the fragment in init; every view lookup, resource read, dialog and
     * scan start uses it, so nothing else here may run before init.
     */
    private Activity act;

    //扫描
    private LinearLayout llsearching;
    private ImageView ivSearchTip;

    //check
    private RelativeLayout rlCheckGateWay;
    private TextView tvCheckGateWay;
    private TextView ivCheckGateWay;
    private RelativeLayout rlCheckWifi;
    private TextView tvCheckWifi;

    private TextView ivCheckWifi10;
    private ImageView ivCheckWifi11;
    private TextView ivCheckWifi2;

    private RelativeLayout rlCheckBlooth;
    private TextView ivCheckBlooth10;

    //扫描结果
    private RelativeLayout rlSearchResult;
    private LinearLayout llconfigresult;
    private RelativeLayout rlSearchResultNo;

    //动画
    private ScaleAnimation showResultAnim, hideResultAnim;
    /**
     * Loaded lazily on the first showSearching and reused afterwards; cancelled by hideSearching
     * and onDestroy.
     */
    private Animation searchingRotateAnimation;
    /**
     * Icon font loaded from the app assets in init before initView; the check-row icons and the
     * no-result tip set this typeface before their escape-string text so the text draws from this
     * font.
     */
    private Typeface typeface;
    private Fragment fragment;

    //捆绑相关
    private AutoScanViewModel mViewModel;
    private ScanDataManager scanDataManager;

    //扫描配置情况 配置的扫描类型
    private boolean isSupportBluetooth, isSupportWifi, isSupportZigbee, isSupportWired;
    //当前各类状态记录
    //蓝牙
    private DialogBleTip dialogBleConfig;
    /**
     * Cached Bluetooth state, -1 until initData reads it and left at -1 when BLE scanning is
     * unsupported; the value 2 hides the Bluetooth row and allows BLE scanning, and any other
     * value shows the row.
     */
    private int blueToothState = -1;
    //wifi 状态及密码
    private int wifiState = -1;
    /**
     * Wi-Fi password passed to every scan start; it is loaded from secure preferences only for
     * Wi-Fi states 2 and 3, and otherwise keeps its last value.
     */
    private String pass = "";
    //搜索状态
    private int searchState = -1;
    //定位状态
    private int locationState = -1;
    //记录在主线程的搜集到的设备
    private ArrayList<TyActivatorScanDeviceBean> scanDeviceList = new ArrayList();

    //网关切换相关
    //查看全部网关列表
    private List<DeviceGatewayBean> gatewayList = new ArrayList();
    //记录选中的ID
    private String curGateWayId = "";
    /**
     * Name shown in the gateway row; for a single gateway initData sets it even when that gateway
     * is offline, while curGateWayId is set only if it is online.
     */
    private String curGateWayName = "";

    //扫描结果显示数量、当前wifi名
    private int showNum = 1;
    /**
     * Current SSID, read from Wifi.INSTANCE only when Wi-Fi or wired scanning is supported; every
     * scan start receives it together with pass and curGateWayId.
     */
    private String ssid = "";

    /**
     * Created on the thread that constructs the presenter and used only by updateScanResultUI to
     * post its deferred re-run; onDestroy removes anything still pending.
     */
    Handler handler = new Handler();
    /**
     * Time in milliseconds of the last updateScanResultUI call that passed the 800 ms throttle;
     * starting at 0 lets the first call through at once.
     */
    private long lastTime = 0;

    /**
     * Call this only once the fragment's view exists: views are found through the activity, and
     * the observers bind to getViewLifecycleOwner. initView must come before initData, because
     * initData's state updates write into those views and initData ends by starting all scans.
     */
    public void init(Fragment fragment, AutoScanViewModel viewModel) {
        this.fragment = fragment;
        this.mViewModel = viewModel;
        this.act = fragment.getActivity();
        typeface = Typeface.createFromAsset(act.getAssets(), "iconfont.ttf");
        initView();
        initData();
    }

    private void initView() {
        //扫描
        llsearching = act.findViewById(R.id.llsearching);
        // Tapping the tip text opens the web help page; setProtectTxt receives the full tip and
        // the part to highlight.
        EPromotionTitleTextView tvSearchTip = act.findViewById(R.id.tvSearchTip);
        String protectTxt = act.getResources().getString(R.string.ty_activator_auto_search_highlight_text);
        tvSearchTip.setProtectTxt(act.getResources().getString(R.string.ty_activator_auto_search_text), protectTxt);
        tvSearchTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoScanUIUtil.getInstance().openWebHelpPage(act);
            }
        });
        ivSearchTip = act.findViewById(R.id.ivSearchTip);
        // searchState is still -1 on this first pass, so the searching indicator starts hidden
        // until the search-state observer reports 1.
        if (searchState != 1) {
            hideSearching();
        }

        //check项初始化
        rlCheckGateWay = act.findViewById(R.id.rlCheckGateWay);
        tvCheckGateWay = act.findViewById(R.id.tvGateWay);
        ivCheckGateWay = act.findViewById(R.id.ivGateWay);
        ivCheckGateWay.setTypeface(typeface);
        ivCheckGateWay.setText("\uF34f");
        rlCheckGateWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 3 and 4 are the ones updateGateWay draws without the arrow icon; in those
                // states a tap does nothing, and otherwise the choose-gateway dialog opens with
                // the current gateway list.
                int state = DataFetchManager.getGatewayState(gatewayList, curGateWayId);
                if (state == 3 || state == 4) {
                    return;
                }
                AutoScanUIUtil.getInstance().showChooseGateWayDialog(act, mViewModel, DataFetchManager.getCurrentGatewayList(),
                        true, false, null,false);
            }
        });
        rlCheckWifi = act.findViewById(R.id.rlCheckWifi);
        tvCheckWifi = act.findViewById(R.id.tvCheckWifi);
        ivCheckWifi10 = act.findViewById(R.id.ivCheckWifi10);
        ivCheckWifi11 = act.findViewById(R.id.ivCheckWifi11);
        ivCheckWifi10.setTypeface(typeface);
        ivCheckWifi10.setText("\uF352");

        ivCheckWifi2 = act.findViewById(R.id.ivCheckWifi2);
        ivCheckWifi2.setTypeface(typeface);
        ivCheckWifi2.setText("\uF34f");
        rlCheckWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 is the one showCheckWiFi labels with the open-Wi-Fi text, so a tap goes
                // to the system Wi-Fi settings; every other state opens the Wi-Fi input page.
                if (wifiState == 0) {
                    AutoScanUIUtil.getInstance().openWifiSetting(act);
                } else {
                    //跳转输入wifi密码页面
                    openWifiConfig();
                }
            }
        });
        rlCheckBlooth = act.findViewById(R.id.rlCheckBlooth);
        ivCheckBlooth10 = act.findViewById(R.id.ivCheckBlooth10);
        ivCheckBlooth10.setTypeface(typeface);
        ivCheckBlooth10.setText("\uF351");
        rlCheckBlooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap and given the current Bluetooth state; the
                // BLE observer later updates or dismisses whichever dialog dialogBleConfig then
                // holds.
                if (dialogBleConfig != null) {
                    dialogBleConfig = null;
                }
                dialogBleConfig = new DialogBleTip(act, fragment);
                dialogBleConfig.show();
                dialogBleConfig.updateView(act, blueToothState);
            }
        });

        //扫描结果
        rlSearchResult = act.findViewById(R.id.rlSearchResult);
        llconfigresult = act.findViewById(R.id.llconfigresult);
        TextView btnAdd = act.findViewById(R.id.btnAdd);
        // On tablets the button width is capped at the dp_120 dimension.
        if (PadUtil.isPad()) {
            btnAdd.setMaxWidth((int) act.getResources().getDimension(R.dimen.dp_120));
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no device has been found; otherwise the whole current
                // list goes to the configuration page.
                if (scanDeviceList.size() > 0) {
                    AutoScanUIUtil.getInstance().jumpToConfigPage(act, mViewModel, scanDeviceList);
                }
            }
        });

        //扫描无结果
        rlSearchResultNo = act.findViewById(R.id.rlSearchResultNo);
        TextView tvSearchNotip = act.findViewById(R.id.tvSearchNotip);
        TextView tvtip2 = act.findViewById(R.id.tvtip2);
        tvtip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoScanUIUtil.getInstance().openWebHelpPage(act);
            }
        });
        tvSearchNotip.setTypeface(typeface);
        tvSearchNotip.setText("\uf157");
        TextView btnRetry = act.findViewById(R.id.btnRetry);
        if (PadUtil.isPad()) {
            btnRetry.setMaxWidth((int) act.getResources().getDimension(R.dimen.dp_120));
        }
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts every supported scan with the current ssid, pass and
                // curGateWayId.
                startScanAll();
            }
        });
        initShowNum();
    }

    /**
     * Scales a result panel in from zero about its centre. The guards keep the two panels
     * exclusive: the no-result panel is shown only while scanDeviceList is empty, and the result
     * panel only while it has items, in which case the no-result panel is hidden at once without
     * animation. The animation runs only when the view is GONE, so a call on a panel that is
     * already visible just clears its animation.
     */
    private void showSearchResultAnim(final View v) {
        if (v.getId() == R.id.rlSearchResultNo) {
            if (scanDeviceList != null && scanDeviceList.size() > 0) {
                return;
            }
        } else if (v.getId() == R.id.rlSearchResult) {
            if (scanDeviceList == null || scanDeviceList.size() <= 0) {
                return;
            } else {
                if (rlSearchResultNo.getAnimation() != null) {
                    rlSearchResultNo.clearAnimation();
                }
                rlSearchResultNo.setVisibility(View.GONE);
            }
        }

        if (v.getAnimation() != null) {
            v.clearAnimation();
        }
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
            // One ScaleAnimation is built lazily and shared by both panels; cancel stops any run
            // still in progress before it is reused.
            if (showResultAnim == null) {
                showResultAnim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                showResultAnim.cancel();
            }
            showResultAnim.setDuration(640);
            showResultAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            // fillAfter keeps the full-size end state after the 640 ms run.
            showResultAnim.setFillAfter(true);
            v.setAnimation(showResultAnim);
            v.startAnimation(showResultAnim);
            // SCAN_RESULT_SUCCESS is reported each time either panel goes from GONE to visible.
            activatorItemStatusUpload(ItemStatusUploadEnum.SCAN_RESULT_SUCCESS.getType());
        }
    }

    /**
     * Counterpart of showSearchResultAnim: scales the view down to zero over 640 ms and sets it
     * GONE only when the animation ends, so the view still counts as VISIBLE while the run is in
     * progress. A view that is already GONE is left unchanged.
     */
    private void hideSearchResultAnim(final View v) {
        if (v.getAnimation() != null) {
            v.clearAnimation();
        }
        if (v.getVisibility() == View.VISIBLE) {
            if (hideResultAnim == null) {
                hideResultAnim = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                hideResultAnim.cancel();
            }
            hideResultAnim.setDuration(640);
            hideResultAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideResultAnim.setFillAfter(true);
            // The listener is replaced on every call because the animation object is shared; it
            // hides the view passed to this call.
            hideResultAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.setAnimation(hideResultAnim);
            v.startAnimation(hideResultAnim);
        }
    }

    /**
     * 跳转配置wifi页面
     */
    private void openWifiConfig() {
        InputWifiActivity.actionStart(act, false, 604);
    }

    /**
     * 根据屏幕宽度初始化显示扫描结果的最大数量
     */
    private void initShowNum() {
        //显示扫描结果的图标数量
        int screenWidth = act.getResources().getDisplayMetrics().widthPixels;
        // A zero screen width leaves showNum at its default of 1.
        if (screenWidth > 0) {
            int margin_total = (int) act.getResources().getDimension(R.dimen.dp_16);
            int dp100 = (int) act.getResources().getDimension(R.dimen.dp_100);
            int mParentWidth = screenWidth - margin_total * 2;
            int width = mParentWidth - dp100 - margin_total;
            int imgwidth = (int) act.getResources().getDimension(R.dimen.dp_32);
            int margin = (int) act.getResources().getDimension(R.dimen.dp_8);
            // Fits as many icon-plus-gap slots as possible into the space left of the add button;
            // the last icon needs no gap, hence width + margin. Example with 1080 px screen and
            // dimensions of 48, 300, 96 and 24 px: parent 1080-96=984, width 984-300-48=636,
            // showNum=(636+24)/(96+24)=660/120=5. Integer division already truncates before
            // Math.floor.
            showNum = (int) Math.floor((width + margin) / (imgwidth + margin));
            L.d(TAG, "scanResult show num===" + showNum);
        }
    }

    /**
     * 开启各种支持的扫描
     * 初始化状态展示&监听等
     */
    private void initData() {
        //注册图标和状态监听
        isSupportBluetooth = ActivatorStateFromConstant.INSTANCE.isSupportBleScan();
        // The four support flags are read once here and never refreshed; they decide which check
        // rows are shown and which scans the observers may start or stop.
        isSupportWifi = ActivatorStateFromConstant.INSTANCE.isSupportEZScan();
        isSupportZigbee = ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan();
        isSupportWired = ActivatorStateFromConstant.INSTANCE.isSupportLocalScan();


        scanDataManager = ScanDataManager.getInstance();
        // The shared manager is initialised with this activity and view model before any scan
        // start below.
        scanDataManager.init(act, mViewModel);

        // Without BLE support the Bluetooth row is hidden and no Bluetooth observer is registered,
        // so blueToothState stays -1.
        if (isSupportBluetooth) {
            blueToothState = PermissionAndReciverUtil.getBleState(act);
            updateBloothState(blueToothState);
            initBleObserve();
        } else {
            hideCheckBlooth();
        }
        // Wi-Fi state is read even without Wi-Fi or wired support, because showCheckWiFi, through
        // checkWifiState, decides the row's visibility from the support flags.
        wifiState = PermissionAndReciverUtil.getWifiState(act);
        initWifiInfo();
        showCheckWiFi(wifiState);

        if (isSupportZigbee) {
            gatewayList = DataFetchManager.getCurrentGatewayList();
            // With exactly one gateway its name is kept but it is selected only if online; with
            // none or several, no gateway is preselected.
            if (gatewayList.size() == 1) {
                curGateWayName = gatewayList.get(0).getDevName();
                //只有一个网关且在线时，默认选中该网关
                if (gatewayList.get(0).isOnline()) {
                    curGateWayId = gatewayList.get(0).getDevId();
                }
            }
            // The gateway row is drawn from the state DataFetchManager derives from the list and
            // the possibly empty selected ID.
            updateGateWay(DataFetchManager.getGatewayState(gatewayList, curGateWayId));
            initGateWayObserve();
        } else {
            hideCheckGateWay();
        }

        // Location state is cached so that the location observer and onResume react only to real
        // changes.
        locationState = PermissionAndReciverUtil.getLocationState(act);
        //开启各种监听
        initUiObserve();
        //开启扫描
        startScanAll();
    }

    /**
     * 由是否支持wifi、有线扫描及wifi状态判断是否显示wifi配置项
     */
    private void checkWifiState() {
        // Shows the row first, then hides it unless Wi-Fi scanning is supported or, with only
        // wired scanning, wifiState is 0. It reads the wifiState field, not the argument given to
        // showCheckWiFi.
        rlCheckWifi.setVisibility(View.VISIBLE);
        if (!isSupportWifi) {
            if (!isSupportWired) {
                hideCheckWiFi();
            } else {
                if (wifiState != 0) {
                    hideCheckWiFi();
                }
            }
        }
    }

    //以下为wifi业务
    private void initWifiInfo() {
        // The password lookup tries the key prefixed TY_AUTOSCAN_WIFI_PASSWD plus the SSID first
        // and falls back to the TY_WIFI_PASSWD one. The Wi-Fi observer is registered only here, so
        // without Wi-Fi or wired support Wi-Fi changes are never observed.
        if (isSupportWifi || isSupportWired) {
            ssid = Wifi.INSTANCE.getCurrentSsid();
            if (wifiState == 2 || wifiState == 3) {
                pass = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + ssid);
                if (TextUtils.isEmpty(pass)) {
                    pass = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + ssid);
                }
            }
            initWifiObserve();
        }
    }

    /**
     * 蓝牙状态监听
     */
    private void initBleObserve() {
        // The posted value only triggers a fresh read through PermissionAndReciverUtil; that fresh
        // state is compared with the cached one, so repeated notifications with no real change do
        // nothing.
        mViewModel.getBluetoothState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int blueStateNew = PermissionAndReciverUtil.getBleState(act);
                if (blueStateNew == blueToothState) {
                    return;
                }
                blueToothState = blueStateNew;
                updateBloothState(blueToothState);
                // Any state other than 2 refreshes an open tip dialog and stops BLE scanning;
                // state 2 closes the dialog and starts BLE scanning.
                if (blueToothState != 2) {
                    //弹框开启蓝牙逻辑
                    if (dialogBleConfig != null && dialogBleConfig.isShowing()) {
                        dialogBleConfig.updateView(act, blueToothState);
                    }
                    stopBleScan();
                } else {
                    //蓝牙开启了，关闭弹框并开启蓝牙扫描
                    if (dialogBleConfig != null && dialogBleConfig.isShowing()) {
                        dialogBleConfig.dismiss();
                        // Cleared so the next notification does not touch a dismissed dialog.
                        dialogBleConfig = null;
                    }
                    startBleScan();
                }
            }
        });
    }

    /**
     * wifi状态监听
     */
    private void initWifiObserve() {
        mViewModel.getWifiState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                L.v(TAG, "observe fragment wifi change===" + value);
                // If the value is unchanged and not 2, only the SSID and the row are refreshed and
                // scans are left alone. State 2 always goes on, because the phone may have joined
                // another network while staying in state 2.
                if (value == wifiState && wifiState != 2) {
                    //状态未变化，只更新ssid和展示
                    ssid = Wifi.INSTANCE.getCurrentSsid();
                    showCheckWiFi(wifiState);
                } else {
                    int wifiStateOld = wifiState;
                    wifiState = value;
                    // States 2 and 3 refresh the SSID; only state 2 reloads the password, so in
                    // state 3 pass keeps its previous value.
                    if (wifiState == 2 || wifiState == 3) {
                        String ssidold = ssid;
                        ssid = Wifi.INSTANCE.getCurrentSsid();
                        if (wifiState == 2) {
                            //判断ssid和密码是否变化
                            String passold = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + ssid);
                            if (TextUtils.isEmpty(passold)) {
                                passold = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + ssid);
                            }
                            // Still state 2 on the same SSID with the same non-empty stored
                            // password: scans keep running and only the row is refreshed. Example:
                            // 2 on SSID A with pass p, then 2 on A with p stored returns here; 2
                            // on SSID B falls through, takes B's password and restarts scans in
                            // checkWifiAndWired.
                            if (wifiStateOld == 2 && ssidold.equals(ssid) && !TextUtils.isEmpty(passold) && passold.equals(pass)) {
                                showCheckWiFi(wifiState);
                                return;
                            }
                            // pass is replaced even when nothing is stored for the new SSID.
                            pass = passold;
                        }
                    }
                    // Applies the new state to both the row and the Wi-Fi and wired scans.
                    checkWifiAndWired(wifiState);
                }
            }
        });
    }


    /**
     * 由选中的网关进行子设备扫描设置
     */
    private void initGateWayObserve() {
        //监听选中的网关ID
        mViewModel.getCurGateWayId().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String gatewayId) {
                // Ignores a value equal to curGateWayId, treating null and empty as equal; any
                // other change, including clearing the selection, goes on.
                if (TextUtils.isEmpty(gatewayId)) {
                    if (TextUtils.isEmpty(curGateWayId)) {
                        //新老都是空，什么都不做
                        return;
                    }
                } else if (!TextUtils.isEmpty(curGateWayId)) {
                    if (curGateWayId.equals(gatewayId)) {
                        //新老都不是空，且都相同，什么都不做
                        return;
                    }
                }
                curGateWayId = gatewayId;
                // Name and state come from gatewayList as loaded in initData, which this observer
                // does not reload.
                curGateWayName = DataFetchManager.getGateWayNameById(gatewayList, curGateWayId);

                updateGateWay(DataFetchManager.getGatewayState(gatewayList, curGateWayId));
                // A selected gateway starts its sub-device scan with the current SSID and
                // password; an empty selection stops it.
                if (!TextUtils.isEmpty(curGateWayId)) {
                    ScanDataManager.getInstance().startGateWayScan(act, ssid, pass, curGateWayId);
                } else {
                    ScanDataManager.getInstance().stopGateWayScan();
                }
            }
        });
    }

    /**
     * 完成设备扫描，返回结果的监听
     * 加相关ui展示的监听
     */
    private void initUiObserve() {
        // The list reference is stored even when the redraw is skipped, so later
        // updateScanResultUI calls and the add button see the newest devices; a null value becomes
        // an empty list.
        mViewModel.getScanDevList().observe(fragment.getViewLifecycleOwner(), new Observer<ArrayList<TyActivatorScanDeviceBean>>() {
            @Override
            public void onChanged(ArrayList<TyActivatorScanDeviceBean> tyDiscoverDeviceList) {
                //更新扫描结果列表
                if (tyDiscoverDeviceList == null) {
                    scanDeviceList = new ArrayList<>();
                } else {
                    scanDeviceList = tyDiscoverDeviceList;
                }
                // While the view model reports going to top or scrolling, or asks to stop
                // scanning, the icon row is not redrawn.
                if (mViewModel != null && mViewModel.getIsGoTop().getValue() != null && mViewModel.getIsScrolling().getValue() != null && (mViewModel.getIsGoTop().getValue() || mViewModel.getIsScrolling().getValue())) {
                    return;
                }
                if (mViewModel.getIsNeedStopScan().getValue() != null && mViewModel.getIsNeedStopScan().getValue()) {
                    return;
                }
                //列表是否有数据，更新列表ui，搜索结果通过其他方法更新，扫描图标也通过其他方法更新
                if (tyDiscoverDeviceList != null && tyDiscoverDeviceList.size() > 0) {
                    updateScanResultUI();
                } else {
                    updateScanResultUI();
                }
            }
        });

        mViewModel.getLocationState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                L.d(TAG, "observe getLocationState==" + integer);
                // Only a change of location state matters; on becoming 2 all scans restart, but
                // only when BLE is supported and Bluetooth is in state 2.
                if (locationState == integer) {
                    return;
                }
                locationState = integer;
                if (locationState == 2) {
                    //定位开启且蓝牙开启，则开启全部扫描
                    if (isSupportBluetooth && blueToothState == 2) {
                        startScanAll();
                    }
                }
            }
        });

        //根据是否在扫描，展示扫描动画，是否有结果不由此展示
        mViewModel.getSearchState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                L.d(TAG, "observe isSearching0==" + searchState);
                // searchState is saved before the scroll and stop checks, so a change arriving
                // while those flags are set is recorded without animation, and repeating the same
                // value later does not replay it.
                if (searchState == integer) {
                    return;
                }
                searchState = integer;
                if (mViewModel.getIsGoTop().getValue() != null && mViewModel.getIsScrolling().getValue() != null && (mViewModel.getIsGoTop().getValue() || mViewModel.getIsScrolling().getValue())) {
                    return;
                }
                if (mViewModel.getIsNeedStopScan().getValue() != null && mViewModel.getIsNeedStopScan().getValue()) {
                    return;
                }
                L.d(TAG, "observe isSearching==" + searchState);
                // 0 hides the spinner; 1 hides a visible no-result panel and shows the spinner; 2
                // hides the spinner and shows the no-result panel only when no device was found.
                // Other values change nothing on screen.
                switch (searchState) {
                    case 0:
                        hideSearching();
                        break;
                    case 1:
                        if (rlSearchResultNo.getVisibility() == View.VISIBLE) {
                            hideSearchResultAnim(rlSearchResultNo);
                        }
                        showSearching();
                        break;
                    case 2:
                        hideSearching();
                        if (scanDeviceList.size() <= 0) {
                            showSearchResultAnim(rlSearchResultNo);
                        }
                        break;
                }
            }
        });

        //是否存在跳转等情况，需要停止扫描、清除扫描结果
        mViewModel.getIsNeedStopScan().observe(fragment.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True clears both the manager's list and the local one, stops all scans and posts
                // the empty list so the result row is hidden; false does nothing here, and scans
                // restart in onResume.
                if (aBoolean) {
                    ScanDataManager.getInstance().scanDeviceList.clear();
                    scanDeviceList.clear();
                    stopScanAll();
                    mViewModel.getScanDevList().postValue(scanDeviceList);
                }
            }
        });

        //网关子设备数量超上限，弹框操作
        mViewModel.getIsGwSubOverLimit().observe(fragment.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // One gateway gets the dialog without a choice, several get the dialog listing
                    // them, and with no gateway no dialog appears.
                    int totalSize = gatewayList.size();
                    if (totalSize == 1) {
                        AutoScanUIUtil.getInstance().showGwSubOverLimitNoChoice(act, mViewModel);
                    } else if (totalSize > 1) {
                        AutoScanUIUtil.getInstance().showGwSubOverLimit(act, mViewModel, gatewayList);
                    }
                }
            }
        });
    }

    //wifi和有线相关
    private void checkWifiAndWired(int wifiState) {
        // Refreshes the Wi-Fi row, then states 0 and 1 stop the Wi-Fi and wired scans; 2 starts
        // the Wi-Fi scan, or the wired scan only when Wi-Fi scanning is unsupported; 3 stops Wi-Fi
        // scanning but starts wired. Any other value only refreshes the row.
        showCheckWiFi(wifiState);
        if (wifiState == 1 || wifiState == 0) {
            if (isSupportWifi) {
                stopWifiScan();
            }
            if (isSupportWired) {
                ScanDataManager.getInstance().stopWiredScan();
            }
        } else if (wifiState == 2) {
            if (isSupportWifi) {
                startWifiScan();
            } else if (isSupportWired) {
                ScanDataManager.getInstance().startWiredScan(act, ssid, pass, curGateWayId);
            }
        } else if (wifiState == 3) {
            //停止wifi扫描，保留有线扫描
            if (isSupportWifi) {
                stopWifiScan();
            }
            if (isSupportWired) {
                ScanDataManager.getInstance().startWiredScan(act, ssid, pass, curGateWayId);
            }
        }
    }

    /**
     * 显示正在扫描动画
     */
    private void showSearching() {
        llsearching.setVisibility(View.VISIBLE);
        if (searchingRotateAnimation == null) {
            searchingRotateAnimation = AnimationUtils.loadAnimation(act, R.anim.rorate_circle_progress);
            searchingRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        // Cancelling before startAnimation restarts the rotation from the start each time the
        // spinner is shown again.
        searchingRotateAnimation.cancel();
        ivSearchTip.startAnimation(searchingRotateAnimation);
    }

    /**
     * 隐藏正在扫描动画
     */
    private void hideSearching() {
        // Returns early when already hidden, so repeated calls from the search-state observer cost
        // nothing.
        if (llsearching.getVisibility() == View.GONE) return;
        if (searchingRotateAnimation != null) {
            searchingRotateAnimation.cancel();
        }
        llsearching.setVisibility(View.GONE);
    }

    /**
     * 根据网关状态更新相关展示
     *
     * @param state
     */
    public void updateGateWay(int state) {
        // States 1 and 2 show the row with the arrow icon and either the prompt or the selected
        // name. States 3 and 4 show the name without an icon, 4 in the N4 theme colour, and the
        // row ignores taps in both; 0 hides the row. State 2 reports GATEWAY_IS_CHOOSE; 0, 1, 4
        // and 3 with an ID report GATEWAY_NOT_CHOOSE.
        switch (state) {
            case 0:
                hideCheckGateWay();
                activatorItemStatusUpload(ItemStatusUploadEnum.GATEWAY_NOT_CHOOSE.getType());
                break;
            case 1:
                rlCheckGateWay.setVisibility(View.VISIBLE);
                tvCheckGateWay.setTextColor(TyTheme.INSTANCE.B1().getN1());
                tvCheckGateWay.setText(act.getString(R.string.ty_activator_choose_gateway_title));
                ivCheckGateWay.setVisibility(View.VISIBLE);
                ivCheckGateWay.setText("\uF34f");
                activatorItemStatusUpload(ItemStatusUploadEnum.GATEWAY_NOT_CHOOSE.getType());
                break;
            case 2:
                rlCheckGateWay.setVisibility(View.VISIBLE);
                tvCheckGateWay.setTextColor(TyTheme.INSTANCE.B1().getN1());
                tvCheckGateWay.setText(act.getString(R.string.ty_gateway) + ":" + curGateWayName);
                ivCheckGateWay.setVisibility(View.VISIBLE);
                ivCheckGateWay.setText("\uF350");
                activatorItemStatusUpload(ItemStatusUploadEnum.GATEWAY_IS_CHOOSE.getType());
                break;
            case 3:
                // State 3 without a selected ID hides the row and reports nothing.
                if (TextUtils.isEmpty(curGateWayId)) {
                    hideCheckGateWay();
                    return;
                }
                tvCheckGateWay.setTextColor(TyTheme.INSTANCE.B1().getN1());
                rlCheckGateWay.setVisibility(View.VISIBLE);
                tvCheckGateWay.setText(act.getString(R.string.ty_gateway) + ":" + curGateWayName);
                ivCheckGateWay.setVisibility(View.GONE);
                activatorItemStatusUpload(ItemStatusUploadEnum.GATEWAY_NOT_CHOOSE.getType());
                break;
            case 4:
                rlCheckGateWay.setVisibility(View.VISIBLE);
                tvCheckGateWay.setTextColor(TyTheme.INSTANCE.B1().getN4());
                tvCheckGateWay.setText(act.getString(R.string.ty_gateway) + ":" + curGateWayName);
                ivCheckGateWay.setVisibility(View.GONE);
                activatorItemStatusUpload(ItemStatusUploadEnum.GATEWAY_NOT_CHOOSE.getType());
                break;
        }
    }

    private void hideCheckGateWay() {
        rlCheckGateWay.setVisibility(View.GONE);
    }

    /**
     * 限制性文字更新，含没网提示
     * iconfont更新
     */
    private void showCheckWiFi(int wifiState) {
        // checkWifiState decides visibility first; text and icons are then set even if the row was
        // just hidden. States 1 and 3 look the same, 2 shows the live SSID with its icon, and 0
        // shows the open-Wi-Fi prompt with two extra icons; any other value leaves the row's text
        // and icons as they were.
        checkWifiState();
        if (wifiState == 0) {
            tvCheckWifi.setText(act.getString(R.string.ty_activator_open_wifi_text));
            ivCheckWifi10.setVisibility(View.VISIBLE);
            ivCheckWifi11.setVisibility(View.VISIBLE);
            ivCheckWifi2.setVisibility(View.GONE);
            activatorItemStatusUpload(ItemStatusUploadEnum.WIFI_NOT_OPEN.getType());
        } else if (wifiState == 1) {
            tvCheckWifi.setText(act.getString(R.string.ty_activator_config_wifi_text));
            ivCheckWifi10.setVisibility(View.GONE);
            ivCheckWifi11.setVisibility(View.GONE);
            ivCheckWifi2.setVisibility(View.VISIBLE);
            ivCheckWifi2.setText("\uF34f");
            activatorItemStatusUpload(ItemStatusUploadEnum.WIFI_NOT_CONFIG.getType());
        } else if (wifiState == 3) {
            tvCheckWifi.setText(act.getString(R.string.ty_activator_config_wifi_text));
            ivCheckWifi10.setVisibility(View.GONE);
            ivCheckWifi11.setVisibility(View.GONE);
            ivCheckWifi2.setVisibility(View.VISIBLE);
            ivCheckWifi2.setText("\uF34f");
            activatorItemStatusUpload(ItemStatusUploadEnum.WIFI_NOT_CONFIG.getType());
        } else if (wifiState == 2) {
            tvCheckWifi.setText(Wifi.INSTANCE.getCurrentSsid());
            ivCheckWifi10.setVisibility(View.GONE);
            ivCheckWifi11.setVisibility(View.GONE);
            ivCheckWifi2.setVisibility(View.VISIBLE);
            ivCheckWifi2.setText("\uF350");
            activatorItemStatusUpload(ItemStatusUploadEnum.WIFI_IS_CONFIG.getType());
        }
    }

    private void hideCheckWiFi() {
        rlCheckWifi.setVisibility(View.GONE);
    }

    private void showCheckBlooth() {
        rlCheckBlooth.setVisibility(View.VISIBLE);
    }

    private void hideCheckBlooth() {
        rlCheckBlooth.setVisibility(View.GONE);
    }

    /**
     * 全部扫描
     */
    private void startScanAll() {
        // Starts every supported scan in the shared manager with the current ssid, pass and
        // curGateWayId, so those must be set before the call, as initData does.
        scanDataManager.startScanAll(act, ssid, pass, curGateWayId);
    }

    public void stopScanAll() {
        // Public so the owning fragment can stop scans itself; the stop-scan observer also uses
        // it.
        scanDataManager.stopScanAll();
    }

    /**
     * 开启蓝牙扫描
     */
    private void startBleScan() {
        // The BLE start also receives the Wi-Fi and gateway values, so they must be current when
        // Bluetooth turns on.
        scanDataManager.startBleScan(act, ssid, pass, curGateWayId);
    }

    /**
     * 停止蓝牙扫描
     */
    private void stopBleScan() {
        scanDataManager.stopBleScan();
    }

    /**
     * 开启wifi扫描
     */
    private void startWifiScan() {
        scanDataManager.startWifiScan(act, ssid, pass, curGateWayId);
    }

    /**
     * 停止wifi扫描
     */
    private void stopWifiScan() {
        scanDataManager.stopWifiScan();
    }


    /**
     * 更新蓝牙图标情况
     *
     * @param bluetoothState
     */
    public void updateBloothState(int bluetoothState) {
        L.v(TAG, "updateBloothState" + bluetoothState);
        // State 2 hides the Bluetooth row and reports BT_OPEN; any other value shows it and
        // reports BT_NOT_OPEN.
        if (bluetoothState == 2) {
            hideCheckBlooth();
            activatorItemStatusUpload(ItemStatusUploadEnum.BT_OPEN.getType());
        } else {
            showCheckBlooth();
            activatorItemStatusUpload(ItemStatusUploadEnum.BT_NOT_OPEN.getType());
        }
    }

    /**
     * 更新扫描结果图标情况
     */
    public void updateScanResultUI() {
        // Throttles redraws to one per 800 ms: a call too soon after the last accepted one drops
        // any pending re-run and schedules one 800 ms later. Trace: call at 0 runs; call at 300
        // schedules 1100; call at 600 cancels that and schedules 1400; the run at 1400 is 1400 ms
        // after 0, so it goes through.
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < 800L) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateScanResultUI();
                }
            }, 800L);
            return;
        }
        lastTime = curTime;
        // lastTime has already moved forward, so a call skipped here for scrolling still delays
        // the next redraw.
        if (mViewModel != null && mViewModel.getIsGoTop().getValue() != null && mViewModel.getIsScrolling().getValue() != null && (mViewModel.getIsGoTop().getValue() || mViewModel.getIsScrolling().getValue())) {
            return;
        }
        int count = scanDeviceList.size();
        if (rlSearchResult.getAnimation() != null) {
            rlSearchResult.clearAnimation();
        }
        boolean isAreadyShow = rlSearchResult.getVisibility() == View.VISIBLE ? true : false;
        // An empty list hides a visible result panel and adds no icons.
        if (count <= 0) {
            if (isAreadyShow) {
                hideSearchResultAnim(rlSearchResult);
            }
            return;
        }
        if (!isAreadyShow) {
            showSearchResultAnim(rlSearchResult);
        }
        //数量大于可显示数，只显示可显示个数，最后一位显示数量
        L.d(TAG, "resetResultView==");
        // Icons are rebuilt on every accepted pass, even when the panel was already visible.
        resetResultView(count);
    }

    private void addImageView(int imgWidth, int margin, int index) {
        // Inflated against llconfigresult without attaching; the layout params are then replaced,
        // and the view is added explicitly at the end.
        SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(act).inflate(R.layout.item_circle_imageview, llconfigresult, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        layoutParams.setMargins(0, 0, margin, 0);
        imageView.setLayoutParams(layoutParams);
        // An empty icon URL gets the bundled drawable only for devices found by Bluetooth; others
        // keep whatever the layout defines. Any exception, such as an index out of range, is only
        // passed to the log call, and the view is still added.
        try {
            //获取设备的icon地址，为空时蓝牙设备显示默认图标
            String url = scanDeviceList.get(index).getIcon();
            if (TextUtils.isEmpty(url)) {
                if (scanDeviceList.get(index).getScanDeviceTypeList().contains(TyActivatorScanType.BLUETOOTH)) {
                    imageView.setImageResource(R.drawable.bluetooth_device_icon);
                }
            } else {
                imageView.setImageURI(Uri.parse(url));
            }
        } catch (Exception e) {
            L.d(TAG, "img url exception" + e.toString());
        }
        llconfigresult.addView(imageView);
    }

    private void addTextView(int imgWidth, int margin, int count) {
        // Count badge the same size as an icon and with no right margin, since it is always last;
        // counts above 99 show as 99+.
        TextView numView = new TextView(act);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        layoutParams.setMargins(0, 0, 0, 0);
        numView.setLayoutParams(layoutParams);
        numView.setBackgroundResource(R.drawable.circle_bg_white);
        numView.setGravity(Gravity.CENTER);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.getResources().getDimensionPixelSize(R.dimen.ty_theme_dimen_t3));
        numView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        numView.setTextColor(act.getResources().getColor(R.color.ty_theme_color_b1_n1));
        if (count > 99) {
            numView.setText("99+");
        } else {
            numView.setText("" + count);
        }
        llconfigresult.addView(numView);
    }

    /**
     * index(count - numView.count - 1) ~ 0
     *
     * @param count
     */
    private void resetResultView(int count) {
        // Rebuilds the row from scratch, newest devices first (index count-1 down to 0). Example
        // with showNum 5: count 8 adds icons for 7, 6, 5, 4 and a badge "8"; count 5 adds icons 4
        // to 0, the fifth without margin; count 3 adds icons 2, 1, 0. With showNum 1 and several
        // devices only the badge appears.
        if (llconfigresult == null) return;
        if (llconfigresult.getChildCount() > 0) {
            llconfigresult.removeAllViews();
        }
        if (count <= 0) {
            return;
        }
        L.d(TAG, "resetResultView==addview");
        boolean isShowNumTxt = count > showNum ? true : false;
        int imgWidth = (int) act.getResources().getDimension(R.dimen.dp_32);
        int margin = (int) act.getResources().getDimension(R.dimen.dp_8);
        //判断是否显示数字
        if (isShowNumTxt) {
            for (int i = 0; i < showNum; i++) {
                if (i < showNum - 1) {
                    addImageView(imgWidth, margin, count - i - 1);
                } else {
                    addTextView(imgWidth, margin, count);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i == showNum - 1) {
                    addImageView(imgWidth, 0, count - i - 1);
                } else {
                    addImageView(imgWidth, margin, count - i - 1);
                }
            }
        }
    }


    /**
     * fragment生命周期onResume
     * 更新网关情况，扫描情况
     */
    public void onResume() {
        // Reselects the single gateway when exactly one exists and is online; the ID is only
        // overwritten, never cleared, so an earlier choice otherwise stays.
        L.d(TAG, "fragment on resume====");
        //只有一个在线网关时，选中该网关
        if (DataFetchManager.getCurrentGatewayList().size() == 1 && DataFetchManager.getCurrentGatewayList().get(0).isOnline()) {
            curGateWayId = DataFetchManager.getCurrentGatewayList().get(0).getDevId();
            curGateWayName = DataFetchManager.getCurrentGatewayList().get(0).getDevName();
        }
        //扫描被暂停的结果
        if (mViewModel.getIsNeedStopScan().getValue() != null && mViewModel.getIsNeedStopScan().getValue()) {
            mViewModel.getIsNeedStopScan().postValue(false);
            mViewModel.getScanDevList().postValue(scanDeviceList);

            // Once a password is stored under the TY_WIFI_PASSWD key for this SSID, the auto-scan
            // copy is blanked, so later lookups, which try the auto-scan key first, fall back to
            // the stored one.
            String password = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + Wifi.INSTANCE.getCurrentSsid());
            if (!TextUtils.isEmpty(password)) {
                //输入过密码，清空自动扫描保存的密码
                TYSecurityPreferenceGlobalUtil.set("TY_AUTOSCAN_WIFI_PASSWD" + Wifi.INSTANCE.getCurrentSsid(), "");
            }
            startScanAll();
        } else {
            // Otherwise only a change of location state matters, and becoming 2 restarts all
            // scans.
            int locationStatueNew = PermissionAndReciverUtil.getLocationState(act);
            if (locationState == locationStatueNew) return;
            locationState = locationStatueNew;
            if (locationState == 2) {
                //定位开启，则开启全部扫描
                startScanAll();
            }
        }
    }

    /**
     * Every status shown on the check rows and result panels is reported through this one method
     * to the event upload kit.
     */
    private void activatorItemStatusUpload(String status) {
        //添加埋点统计
        TyActivatorEventPointsUploadKit.getInstance().activatorItemStatusUpload(status);
    }

    /**
     * fragment生命周期onPause
     */
    public void onPause() {
        L.d(TAG, "fragment on pause====");
    }

    /**
     * fragment生命周期onDestroy，释放资源
     */
    public void onDestroy() {
        // Drops any pending deferred updateScanResultUI run before the views go away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hideResultAnim != null) {
            hideResultAnim.cancel();
        }
        if (showResultAnim != null) {
            showResultAnim.cancel();
        }
        if (searchingRotateAnimation != null) {
            searchingRotateAnimation.cancel();
        }
        // This may be the same list object the view model last posted, since the scan-list
        // observer stores the reference.
        if (scanDeviceList != null) {
            scanDeviceList.clear();
        }
        curGateWayId = "";
        curGateWayName = "";
        if (dialogBleConfig != null) {
            dialogBleConfig = null;
        }
        // Scans live in the ScanDataManager singleton, not in this presenter, so they are stopped
        // explicitly here.
        ScanDataManager.getInstance().stopScanAll();
    }
}
