/*
 * Coordinates device discovery for the pairing screens through one shared instance. startScanAll
 * stops the running combined scan, collects scan types from feature flags, Bluetooth state, the
 * gateway id, fetched device lists and an asynchronously fetched token, then realStartScan
 * deduplicates them and starts one combined scan whose key the stop methods reuse. The shared
 * callback merges results by unique id into scanDeviceList and posts the list and search state to
 * the view model given to init. The single-mode start methods call the scan manager directly with
 * their own timeouts, and the BLE-Wi-Fi and EZ task scans keep separate keys.
 */
package com.tuya.smart.activator.ui.kit.data.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.TyActivatorScanDeviceManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.constant.ConstKt;
import com.tuya.smart.activator.ui.kit.data.dataFetch.DataFetchManager;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.data.model.BleWifiDeviceBeanLiveData;
import com.tuya.smart.activator.ui.kit.data.model.EzDeviceBeanLiveData;
import com.tuya.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils;
import com.tuya.smart.activator.ui.kit.utils.PermissionAndReciverUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Process-wide scan coordinator; callers reach it only through getInstance and share every field
 * below, including the found-device list and the combined scan key.
 */
public class ScanDataManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ScanDataManager mInstance = null;

    private final String TAG = "ScanDataManager";

    /**
     * Set by init; the shared callback posts results and search state here, and deviceFound and
     * deviceUpdate use it without a null check, so init must run before results arrive.
     */
    private AutoScanViewModel mViewModel;

    /**
     * Timeout for the combined scan, applied in both startScanAll and realStartScan: 120 * 1000 =
     * 120000 ms, two minutes, the same value as every per-mode timeout below.
     */
    private long defaulttimeout = 120 * 1000; //默认超时时间

    private long EZtimeout = 120 * 1000; //默认超时时间

    private long FreePstimeout = 120 * 1000; //默认超时时间

    private long gatewayRoutrtimeout = 120 * 1000; //默认超时时间

    private long ligthtimeout = 120 * 1000; //默认超时时间

    private long localtimeout = 120 * 1000; //默认超时时间

    /**
     * Used only by startGatewaySubDeviceSearch.
     */
    private long gateWaySubtimeout = 120 * 1000;

    /**
     * Used only by startBlueToothDeviceSearch, so it also bounds the BLE-Wi-Fi task scan started
     * by startBleWifScan.
     */
    private long blueToothtimeout = 120 * 1000;

    /**
     * Key returned by the combined startScan and overwritten on each start; stopScan and the
     * partial stop methods pass it back to the scan manager. It stays null until the first
     * realStartScan.
     */
    private TyActivatorScanKey tyActivatorScanKey;

    /**
     * Assigned only when the token fetch in startEzDeviceSearch succeeds; stopEZScan does nothing
     * while it is null.
     */
    private TyActivatorScanKey tyActivatorEZConfigKey;

    /**
     * Assigned only when startBleWifScan's Bluetooth and permission checks pass; stopBleWifiScan
     * checks it for null.
     */
    private TyActivatorScanKey tyActivatorBleWifiScanKey;

    /**
     * Types for the next combined scan. The setter stores the caller's list itself, so
     * startScanAll's clear() empties that list; realStartScan then swaps in a new deduplicated
     * copy.
     */
    List<TyActivatorScanType> scanTypeList = new ArrayList<>();

    public void setScanTypeList(List<TyActivatorScanType> scanTypeList){
        this.scanTypeList = scanTypeList;
    }

    public List<TyActivatorScanType> getScanTypeList() { return scanTypeList;}

    /**
     * Devices reported by the combined scan, at most one entry per unique id; the same list
     * instance is posted to the view model on every change.
     */
    public ArrayList<TyActivatorScanDeviceBean> scanDeviceList = new ArrayList<>();

    /**
     * Tokens gathered from combined scans, kept sorted and without duplicates by addToken, and all
     * passed to the reset in removeEZDevices.
     */
    private  List<String> tokens = new ArrayList<>();

    public static ScanDataManager getInstance() {
        if(mInstance==null){
            synchronized (ScanDataManager.class){
                if(mInstance==null){
                    mInstance = new ScanDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * One builder reused by every startScanAll; each run sets only the fields belonging to the
     * types it adds, plus context, timeout, SSID and password.
     */
    TyActivatorScanBuilder tyActivatorScanBuilder = new TyActivatorScanBuilder();

    /**
     * Stores the view model for the shared callback and gives the builder an initial context,
     * which startScanAll later replaces with its activity.
     */
    public void init(Context context, final AutoScanViewModel mViewModel) {
        this.mViewModel = mViewModel;
        tyActivatorScanBuilder.setContext(context);
    }

    /**
     * Callback for the combined scan started in realStartScan.
     */
    TyActivatorScanCallback tyActivatorScanCallback = new TyActivatorScanCallback() {
        @Override
        public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {
            // A null failure or an empty error code is only logged.
            if (tyActivatorScanFailureBean == null) {
                L.e(TAG, "scan error tyActivatorScanFailureBean null");
                return;
            }
            String errorCode = tyActivatorScanFailureBean.getErrorCode();
            if (TextUtils.isEmpty(errorCode)) {
                L.e(TAG, "scan error unknown");
                return;
            }
            // Only the sub-device-over-limit code reaches the view model, as true on
            // isGwSubOverLimit; other codes are dropped without logging.
            if (errorCode.equals(TyDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.getErrorCode())) {
                if (mViewModel!= null){
                    mViewModel.getIsGwSubOverLimit().postValue(true);
                }
            }
        }

        @Override
        public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
            String scanWifi = Wifi.INSTANCE.getCurrentSsid();
            String password = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + scanWifi);
            // When EZ is among the scan types that reported this device and both the current SSID
            // and the password stored under the autoscan key for that SSID are non-empty, the
            // password is copied to the TY_WIFI_PASSWD key for the same SSID.
            if (tyActivatorScanDeviceBean.getScanDeviceTypeList().contains(TyActivatorScanType.EZ)) {
                // 是否为包含EZ的方式搜索到设备
                if (!TextUtils.isEmpty(scanWifi)&&!TextUtils.isEmpty(password)) {
                    TYSecurityPreferenceGlobalUtil.set("TY_WIFI_PASSWD" + scanWifi, password);
                }
            }
            // A repeated report for an id already in the list returns here without posting: if
            // device A is listed, a second deviceFound for A is dropped, and only deviceUpdate can
            // replace it.
            for (TyActivatorScanDeviceBean device : scanDeviceList) {
                if (device.getUniqueId().equals(tyActivatorScanDeviceBean.getUniqueId())) {
                    return;
                }
            }
            L.d(TAG, "deviceFound===");
            scanDeviceList.add(tyActivatorScanDeviceBean);
            mViewModel.getScanDevList().postValue(scanDeviceList);
        }

        @Override
        public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
            L.d(TAG, "deviceUpdate===");
            String scanWifi = Wifi.INSTANCE.getCurrentSsid();
            String password = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + scanWifi);
            if (tyActivatorScanDeviceBean.getScanDeviceTypeList().contains(TyActivatorScanType.EZ)) {
                // 是否为包含EZ的方式搜索到设备
                if (!TextUtils.isEmpty(scanWifi)&&!TextUtils.isEmpty(password)) {
                    TYSecurityPreferenceGlobalUtil.set("TY_WIFI_PASSWD" + scanWifi, password);
                }
            }
            // 用更新后的设备替换列表中相同 uniqueId 的设备
            for (int i = 0; i < scanDeviceList.size(); i++) {
                // Every entry with a matching id is replaced. An update for an id never found adds
                // nothing, but the unchanged list is still posted.
                if (scanDeviceList.get(i).getUniqueId().equals(tyActivatorScanDeviceBean.getUniqueId())) {
                    scanDeviceList.set(i, tyActivatorScanDeviceBean);
                }
            }
            mViewModel.getScanDevList().postValue(scanDeviceList);
        }


        @Override
        public void scanFinish() {
            L.d(TAG, "scanFinish===");
            if(mViewModel!=null){
                // Posts 2 when the scan ends; realStartScan posts 1 when it starts.
                mViewModel.getSearchState().postValue(2);
            }
        }
    };


    /**
     * The search starts only after the token arrives. If the fetch fails nothing starts, and the
     * stored EZ key keeps whatever value it had before.
     */
    public void startEzDeviceSearch(final Context context, final String ssid, final String pwd, final TyActivatorScanCallback tyActivatorScanCallback) {
        DataFetchManager.getToken(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                 tyActivatorEZConfigKey = TyActivatorScanDeviceManager.INSTANCE.startEzDeviceSearch(context, ssid, pwd, token,  EZtimeout, tyActivatorScanCallback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                 L.d(TAG, "get token error"+errorCode+":"+errorMessage);
            }
        });
    }

    /**
     * Same token-first pattern as the EZ search, but the returned scan key is not stored.
     */
    public void startFreePwdDeviceSearch(final Context context, final List<String> devIdList,  final TyActivatorScanCallback tyActivatorScanCallback) {
        DataFetchManager.getToken(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                TyActivatorScanDeviceManager.INSTANCE.startFreePwdDeviceSearch(context, devIdList, token,FreePstimeout, tyActivatorScanCallback);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                 L.d(TAG, "get token error"+errorCode+":"+errorMessage);
            }
        });
    }

    /**
     * Token-first like the free-password search; the token comes before the id list in this
     * scan-manager call.
     */
    public void startGatewayRouterDeviceSearch(final Context context, final List<String> devIdList, final TyActivatorScanCallback tyActivatorScanCallback) {
        DataFetchManager.getToken(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                 TyActivatorScanDeviceManager.INSTANCE.startGatewayRouterDeviceSearch(context, token, devIdList,  gatewayRoutrtimeout, tyActivatorScanCallback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                 L.d(TAG, "get token error"+errorCode+":"+errorMessage);
            }
        });
    }

    /**
     * Reads the lightning device list from DataFetchManager at call time, with no token.
     */
    public void startLightningDeviceSearch( TyActivatorScanCallback tyActivatorScanCallback) {
         TyActivatorScanDeviceManager.INSTANCE.startLightningDeviceSearch( DataFetchManager.getLigthDevices(),  ligthtimeout, tyActivatorScanCallback);
    }

    public void startLocalGatewayDeviceSearch(TyActivatorScanCallback tyActivatorScanCallback) {
         TyActivatorScanDeviceManager.INSTANCE.startLocalGatewayDeviceSearch(localtimeout, tyActivatorScanCallback);
    }

    /**
     * Starts with only the gateway id and the sub-device timeout; no token is fetched.
     */
    public void startGatewaySubDeviceSearch(final Context context, final String gatewayId, final TyActivatorScanCallback tyActivatorScanCallback) {
        TyActivatorScanDeviceManager.INSTANCE.startGatewaySubDeviceSearch(gatewayId, gateWaySubtimeout, tyActivatorScanCallback);
    }

    /**
     * Returns the scan key so the caller can stop this search itself, as startBleWifScan does.
     */
    public TyActivatorScanKey startBlueToothDeviceSearch(List<ScanType> scanTypeList, final TyActivatorScanCallback tyActivatorScanCallback) {
        return  TyActivatorScanDeviceManager.INSTANCE.startBlueToothDeviceSearch(blueToothtimeout, scanTypeList, tyActivatorScanCallback);
    }

    public void startScanAll(Activity act, final String ssid, final String pass, String gateWayId) {
        // 停止掉所有的设备搜索任务
        stopScanAll();

        // The activity replaces the context given in init for this and later builder scans.
        tyActivatorScanBuilder.setContext(act);

        // 初始化并添加需要搜索的设备类型
        scanTypeList.clear();

        // 设置超时时间
        tyActivatorScanBuilder.setMillisTimeOut(defaulttimeout);

        // Bluetooth is added only when supported and getBleState returns 2; its default device
        // type list goes onto the builder at the same time.
        if (ActivatorStateFromConstant.INSTANCE.isSupportBleScan() && PermissionAndReciverUtil.getBleState(act) == 2) {
            // 设置蓝牙搜索类型
            tyActivatorScanBuilder.setBlueScanDeviceTypeList(ConstKt.getBlueScanDefaultTypeList());
            // 添加蓝牙设备搜索类型
            scanTypeList.add(TyActivatorScanType.BLUETOOTH);
        }
        // 添加局域网网关设备搜索类型
        if (ActivatorStateFromConstant.INSTANCE.isSupportLocalScan()) {
            // Local gateway search needs only its feature flag and no extra builder data.
            scanTypeList.add(TyActivatorScanType.LOCAL_GATEWAY);
        }

        // 添加网关子设备搜索类型
        if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan() && !TextUtils.isEmpty(gateWayId)) {
            // 设置网关 ID
            tyActivatorScanBuilder.setGwId(gateWayId);
            // 添加网关子设备搜索类型
            scanTypeList.add(TyActivatorScanType.SUB);
        }

        // 添加闪电配网设备搜索类型
        if (ActivatorStateFromConstant.INSTANCE.isSupportLigthScan() && DataFetchManager.hasLigthDevices()) {
            // 设置闪电配网设备列表
            tyActivatorScanBuilder.setLightningIdList(DataFetchManager.getLigthDevices());

            // 添加闪电配网设备搜索类型
            scanTypeList.add(TyActivatorScanType.LIGHTNING);
        }
        // 添加 WIFI 相关方式设备搜索类型
        if(ActivatorStateFromConstant.INSTANCE.isSupportEZScan()) {
            // With EZ support on, the Wi-Fi types and the scan start both wait for the token
            // callback, so the types gathered above start asynchronously. Without it, the scan
            // starts at once with those types only.
            DataFetchManager.getToken(new IDataCallBack<String>() {
                @Override
                public void onSuccess(String token) {
                    // ez 配网设备搜索
                    tyActivatorScanBuilder.setSSid(ssid);
                    // SSID and password reach the builder even when empty, but EZ is added only
                    // when both are non-empty.
                    tyActivatorScanBuilder.setPwd(pass);
                    // 添加 EZ 配网设备搜索类型
                    if(!TextUtils.isEmpty(ssid)&&!TextUtils.isEmpty(pass)) {
                        scanTypeList.add(TyActivatorScanType.EZ);
                    }
                    // 添加网关路由设备搜索
                    if(DataFetchManager.hasGatewayRouterDevice()) {
                        // Gateway router and free-password types are added only when
                        // DataFetchManager reports matching devices, each with its id list on the
                        // builder.
                        scanTypeList.add(TyActivatorScanType.GW_ROUTER);
                        tyActivatorScanBuilder.setGwRouterIdList(DataFetchManager.getGatewayRouterDeviceIds());
                    }
                    //添加免密设备配网
                    if(DataFetchManager.hasFreePsDevice()) {
                        scanTypeList.add(TyActivatorScanType.FREE_PWD);
                        tyActivatorScanBuilder.setFreePwdIdList(DataFetchManager.getFreePsDeviceIds());
                    }
                    tyActivatorScanBuilder.setToken(token);
                    // Kept so removeEZDevices can later pass every token from these scans to the
                    // reset call.
                    addToken(token);
                    // With no types collected, no scan starts and no search state is posted.
                    if (scanTypeList.size() > 0) {
                        realStartScan();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                     L.d(TAG, "get token error"+errorCode+":"+errorMessage);
                    // On token failure the scan still starts with the types gathered before the
                    // fetch (Bluetooth, local gateway, sub-device, lightning), without any Wi-Fi
                    // type.
                    if (scanTypeList.size() > 0) {
                        realStartScan();
                    }
                }
            });
        } else {
            // 开始设备搜索
            if (scanTypeList.size() > 0) {
                realStartScan();
            }
        }

    }

    /**
     * A TreeSet drops repeated types and orders the rest by enum declaration, so a list holding EZ
     * twice starts EZ once. The result is a new list, no longer the one passed to setScanTypeList.
     */
    private void realStartScan() {
        // 去重
        scanTypeList = new ArrayList<TyActivatorScanType>(new TreeSet<TyActivatorScanType>(scanTypeList));

        if (scanTypeList.size() > 0) {
            // 设置超时时间
            tyActivatorScanBuilder.setMillisTimeOut(defaulttimeout);
            tyActivatorScanBuilder.setScanTypeList(scanTypeList);
            L.d(TAG, "realStartScan list"+scanTypeList);
            // 开始整合搜索
            tyActivatorScanKey = TyActivatorScanDeviceManager.INSTANCE.startScan(tyActivatorScanBuilder, tyActivatorScanCallback);
            if(mViewModel!=null){
                mViewModel.getSearchState().postValue(1);
            }
        }
    }


    /**
     * Stops the whole combined scan by its key. Any exception from the manager is logged and
     * swallowed, so startScanAll can always call this first.
     */
    private void stopScan() {
        L.d(TAG, "real stop scan---");
        try{
            TyActivatorScanDeviceManager.INSTANCE.stopScan(tyActivatorScanKey);
        }catch (Exception e){
            L.d(TAG, "real stop scan exception"+e.toString());
        }

    }

    /**
     * Appends, then rebuilds the list as sorted and distinct: ["b", "a"] plus "a" becomes ["a",
     * "b"].
     */
    private void addToken(String token){
        tokens.add(token);
        tokens = new ArrayList<String>(new TreeSet<String>(tokens));
    }


    public void stopScanAll() {
        L.d(TAG, "scandatamanager stopScanAll===");
        stopScan();
    }

    /**
     * This and the Gateway, BLE and Wi-Fi start variants all restart the full combined scan with
     * the same arguments; the kind in their names does not narrow it. Each stop variant stops only
     * its own part of the current combined key.
     */
    public void startWiredScan(Activity act, final String ssid, final String pass, String gateWayId) {
        startScanAll(act,ssid,pass,gateWayId);
    }

    public void stopWiredScan() {
       TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.LOCAL_GATEWAY);
    }

    public void startGateWayScan(Activity act, final String ssid, final String pass, String gateWayId){
        startScanAll(act, ssid, pass, gateWayId);
    }

    public void stopGateWayScan(){
        TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.SUB);
    }

    public void startBleScan(Activity act, final String ssid, final String pass, String gateWayId){
        startScanAll(act, ssid, pass, gateWayId);
    }

    public void stopBleScan(){
        TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.BLUETOOTH);
    }

    public void startWifiScan(Activity act, final String ssid, final String pass, String gateWayId){
        startScanAll(act, ssid, pass, gateWayId);
    }

    /**
     * Stops the three types that startScanAll adds inside the token callback, one call each on the
     * same key.
     */
    public void stopWifiScan(){
        TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.EZ);
        TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.GW_ROUTER);
        TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorScanKey, TyActivatorScanType.FREE_PWD);
    }

    /**
     * Collects the non-empty unique ids of devices found by EZ, free-password or local-gateway
     * scan. The parameter hides the scanDeviceList field. The reset runs only when there is at
     * least one id and one stored token.
     */
    public void removeEZDevices(List<TyActivatorScanDeviceBean> scanDeviceList){
        List<String> EZIDs = new ArrayList<>();
        for (TyActivatorScanDeviceBean device: scanDeviceList){
            if(device.getScanDeviceTypeList().contains(TyActivatorScanType.EZ)||
            device.getScanDeviceTypeList().contains(TyActivatorScanType.FREE_PWD)||
            device.getScanDeviceTypeList().contains(TyActivatorScanType.LOCAL_GATEWAY)    ){
                if (!TextUtils.isEmpty(device.getUniqueId())) {
                    EZIDs.add(device.getUniqueId());
                }
            }
        }
        if((EZIDs.size()>0)&&(tokens.size()>0)) {
            L.d(TAG, "reset ezdevice==");
            TyDeviceActivator.INSTANCE.resetDevice(tokens, EZIDs);
        }
    }

    /**
     * Issues one removal call for each listed device that a sub-device scan reported.
     */
    public void removeSubDevices(List<TyActivatorScanDeviceBean> scanDeviceList){
        for (TyActivatorScanDeviceBean device: scanDeviceList){
            if(device.getScanDeviceTypeList().contains(TyActivatorScanType.SUB)){
                L.d(TAG, "reset subdevice==");
                TyDeviceActivator.INSTANCE.removeSubDeviceByScan(device);
            }
        }
    }

    /**
     * Starts only when Bluetooth is supported and enabled and fine location is granted; otherwise
     * nothing starts and the previous key stays. The local list hides the scanTypeList field and
     * asks for SINGLE scans only.
     */
    public void startBleWifScan() {

        if (ActivatorContext.INSTANCE.isSupportBluetooth() && BluetoothUtils.isBluetoothEnabled() && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            List<ScanType> scanTypeList = new ArrayList<>();
            scanTypeList.add(ScanType.SINGLE);
            tyActivatorBleWifiScanKey =  startBlueToothDeviceSearch(scanTypeList, new TyActivatorScanCallback() {
                @Override

                public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                    LogUtil.d("deviceBlue", " found deviceBean = $deviceBean");
                    // Only devices supporting BLE_WIFI, EZ, MULT_MODE, BLE_WIFI_BLE_FIRST or
                    // BLE_CAT1 are pushed to BleWifiDeviceBeanLiveData; deviceUpdate applies the
                    // same five-mode filter.
                    if (tyActivatorScanDeviceBean != null&&(tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.EZ)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.MULT_MODE)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_CAT1))) {
                        L.d(TAG, "task found ble device");
                        BleWifiDeviceBeanLiveData.get().updateValue(tyActivatorScanDeviceBean);
                    }
                }

                @Override
                public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                    LogUtil.d("deviceBlue", " deviceUpdate deviceBean = $deviceBean");
                    if (tyActivatorScanDeviceBean != null && (tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.EZ)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.MULT_MODE)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_CAT1))) {
                        BleWifiDeviceBeanLiveData.get().updateValue(tyActivatorScanDeviceBean);
                    }
                }

                @Override
                public void scanFinish() {
                    L.d(TAG, "task ble config scanfinish");
                }

                @Override
                public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {
                    // A failure is logged only when non-null; nothing is posted either way.
                    if (tyActivatorScanFailureBean != null) {
                        L.d(TAG, "task ble config scanFailure");
                    }
                }
            });
        }

    }

    /**
     * Stops the SINGLE part of the BLE-Wi-Fi scan and clears the live data with null; does nothing
     * if that scan never started.
     */
    public void stopBleWifiScan() {
        if (tyActivatorBleWifiScanKey != null){
            L.d(TAG, "remove ble scan task");
            TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorBleWifiScanKey, TyActivatorScanType.SINGLE);
            BleWifiDeviceBeanLiveData.get().updateValue(null);
        }
    }
    /**
     * Stops the EZ part of the key from startEzDeviceSearch and clears the EZ live data; does
     * nothing until a token fetch there has succeeded.
     */
    public void stopEZScan() {
        if (tyActivatorEZConfigKey != null){
            L.d(TAG, "remove ez scan task");
            TyActivatorScanDeviceManager.INSTANCE.stopPartScan(tyActivatorEZConfigKey, TyActivatorScanType.EZ);
            EzDeviceBeanLiveData.get().updateValue(null);
        }
    }

    /**
     * Runs the EZ search with the application context; its callback only logs, and the key it
     * stores is what stopEZScan stops.
     */
    public void startEZScan(final String ssid, final String pwd) {
        startEzDeviceSearch(TuyaSdk.getApplication(), ssid, pwd, new TyActivatorScanCallback() {
            @Override
            public void scanFailure(TyActivatorScanFailureBean tyActivatorScanFailureBean) {
                L.d(TAG, "ez scan task scanFailure");
            }

            @Override
            public void deviceFound(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                if (tyActivatorScanDeviceBean != null && (tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI)||tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.EZ))) {
                    L.d(TAG, "ez scan task deviceFound");
                }
            }

            @Override
            public void deviceUpdate(TyActivatorScanDeviceBean tyActivatorScanDeviceBean) {
                if (tyActivatorScanDeviceBean != null && !tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.BLE_WIFI)) {
                    tyActivatorScanDeviceBean.getSupprotActivatorTypeList().contains(TyDeviceActiveModeEnum.EZ);
                }
            }

            @Override
            public void scanFinish() {
                L.d(TAG, "ez scan task scanFinish");
            }
        });
    }
}
