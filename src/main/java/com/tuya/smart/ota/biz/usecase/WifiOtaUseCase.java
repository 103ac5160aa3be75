/*
 * Wraps the device SDK's OTA object and an HTTP business helper behind the panel's IWifiOtaUseCase
 * interface for one device id. Most methods first call getTuyaOta, which builds the OTA instance
 * through plugin services on first use and caches it in mTuyaOta. They then forward the request
 * and relay each SDK callback to the caller's callback, skipping it when the caller passed null.
 * Upgrade progress and signal-check support are queried over HTTP through OTABusiness.
 * checkWifiSignal chains that support query with a live signal reading to give a yes/no answer.
 * onDestroy releases both helpers and should be the final call.
 */
package com.tuya.smart.ota.biz.usecase;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.ota.biz.business.OTABusiness;
import com.tuya.smart.panel.ota.api.IWifiOtaUseCase;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.bean.RssiSupportBean;
import com.tuya.smart.panel.ota.listener.IOtaStatusListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

public class WifiOtaUseCase implements IWifiOtaUseCase {
    public static final String TAG = "WifiOtaUseCase";
    private final String mDevId;
    private final OTABusiness mOtaBusiness;
    /**
     * Built and cached by getTuyaOta on first use; stays null while the device plugin, OTA plugin
     * or cached device bean is unavailable, and later calls retry creation.
     */
    private ITuyaOta     mTuyaOta;

    public WifiOtaUseCase(String devId) {
        mDevId = devId;
        mOtaBusiness = new OTABusiness();
        // Eager attempt; if it yields null here, each getTuyaOta call below tries again.
        mTuyaOta = getTuyaOta(mDevId);
    }

    // Start wifi ota upgrade process.
    public void startUpgrade(){
        ITuyaOta tuyaOta = getTuyaOta(mDevId);
        // getTuyaOta returns the cached field, so a non-null result means mTuyaOta is set; when
        // null, the method returns silently and nothing starts.
        if( tuyaOta == null ){
            return;
        }
        L.i(TAG,"start wifi upgrade process.");
        mTuyaOta.startOta();
    }



    // Get upgrade information of device.
    public void getUpgradeInfo(ITuyaDataCallback<List<UpgradeInfoBean>> callback){
        ITuyaOta tuyaOta = getTuyaOta(mDevId);
        // When no OTA instance can be built, the callback is never invoked, so a caller waiting on
        // it gets no answer.
        if( tuyaOta == null ){
            return;
        }
        // Failure code and message pass through unchanged to ITuyaDataCallback.onError.
        mTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (callback != null) {
                    callback.onSuccess(upgradeInfoBeans);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }



    // Set wifi ota listener to get upgrade status.
    public void setOtaStatusListener(final IOtaStatusListener listener) {
        // Replaces the listener on the OTA instance; with no instance, the listener is never
        // registered.
        if (getTuyaOta(mDevId) == null) return;
        mTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                if (listener != null) {
                    // Each SDK event is folded into one onStatusChanged call whose first argument
                    // is a status number: success 3, both failure kinds 2, progress 1 and timeout
                    // 11; the last argument carries null, a Result or the progress value.
                    listener.onStatusChanged(3, type, mDevId, null);
                }
            }

            @Override
            public void onFailure(int type, String code, String error) {
                if (listener != null) {
                    listener.onStatusChanged(2, type, mDevId, new Result(code, error));
                }
            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {
                if (listener != null) {
                    // The Result here is built from the message bean's title and text, not from
                    // the code argument.
                    listener.onStatusChanged(2,type, mDevId, new Result(messageBean.getTitle(), messageBean.getText()));
                }
            }

            @Override
            public void onProgress(int type, int progress) {
                if (listener != null) {
                    listener.onStatusChanged(1, type, mDevId, progress);
                }
            }

            @Override
            public void onTimeout(int type) {
                if (listener != null) {
                    listener.onStatusChanged(11, type, mDevId, null);
                }
            }

            @Override
            public void onStatusChanged(int status, int type) {
                // Only status 5 is forwarded; every other SDK status change is dropped.
                if (status == 5 && listener != null) {
                    listener.onStatusChanged(5, type, mDevId, null);
                }
            }
        });
    }


    // -------------------------------------------BUSINESS AREA(As the http request)------------------------------------------

    public void queryUpgradeProgress(int type, final ITuyaDataCallback<OTAProgressBean> callback) {
        // Goes straight to OTABusiness over HTTP and needs no OTA instance, so it still runs when
        // getTuyaOta would return null.
        mOtaBusiness.queryOtaProgress(mDevId, type, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                if (callback != null) {
                    // Error code and message come from the BusinessResponse, not from the third
                    // string argument.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                if (callback != null) {
                    callback.onSuccess(otaProgressBean);
                }
            }
        });
    }


    public void checkRssiSupport(final ITuyaDataCallback<RssiSupportBean> callback) {
        // The resulting bean tells checkWifiSignal whether the signal check applies and supplies
        // its threshold through getValue.
        mOtaBusiness.queryRssiSupport(mDevId, new Business.ResultListener<RssiSupportBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RssiSupportBean rssiSupportBean, String s) {
                if (callback != null) {
                    callback.onSuccess(rssiSupportBean);
                }
            }
        });
    }

    public void queryWifiSignal(final int defaultValue,final ITuyaDataCallback<String> callback){
        // The device instance is asked from the plugin on every call rather than cached; with no
        // plugin the callback is never invoked.
        ITuyaDevice tuyaDevice = getTuyaDevice();
        if(tuyaDevice == null){
            return;
        }
        tuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String rssi) {
                if(callback != null){
                    // The signal arrives as a string; checkWifiSignal parses it as an integer.
                    callback.onSuccess(rssi);
                }
            }

            @Override
            public void onError(String code, String error) {
                if(callback != null){
                    callback.onError(code,error);
                }
            }
        });
    }

    /**
     * Answers null when the device does not support the signal check, true when the reading passes
     * the threshold and false otherwise; errors from either query go to onError.
     */
    public   void  checkWifiSignal(final ITuyaDataCallback<Boolean> callback ){
        checkRssiSupport(new ITuyaDataCallback<RssiSupportBean>() {
            @Override
            public void onSuccess(final RssiSupportBean rssiSupportBean) {
                L.d(TAG,"checkWifiSignal, support query: "+(rssiSupportBean == null || !rssiSupportBean.isSupported()));
                // A null callback stops here, so the second query is skipped too.
                if(callback == null) return;
                if(rssiSupportBean == null || !rssiSupportBean.isSupported()){
                    callback.onSuccess(null);
                }else{
                    int value = rssiSupportBean.getValue();
                    queryWifiSignal(value, new ITuyaDataCallback<String>() {
                        @Override
                        public void onSuccess(String signal) {
                            // Integer.parseInt throws NumberFormatException for a non-integer
                            // string, which propagates out of this callback instead of reaching
                            // onError.
                            int res = Integer.parseInt(signal);
                            // With threshold -70, signal "-60" gives true because -60 > -70, "-80"
                            // gives false, and any positive reading gives true whatever the
                            // threshold; the else-if test always holds when reached, so exactly
                            // one answer is sent.
                            if(res> 0 || res > value){
                                callback.onSuccess(true);
                            } else if(res <= value){
                                callback.onSuccess(false);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // No null check is needed here because a null callback already
                            // returned above.
                            callback.onError(errorCode,errorMessage);
                        }
                    });
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }
        });

    }

    public  void getAutoUpgradeStatus(final ITuyaDataCallback<Integer> callback){
        ITuyaOta tuyaOta = getTuyaOta(mDevId);
        if(tuyaOta == null){
            return;
        }
        // The state is passed through as the SDK's Integer without interpretation.
        tuyaOta.getAutoUpgradeSwitchState(new ITuyaDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                if(callback != null){
                    callback.onSuccess(state);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }
        });
    }

    public  void switchAutoUpgradeStatus(int status,final IResultCallback callback){
        ITuyaOta tuyaOta = getTuyaOta(mDevId);
        if(tuyaOta == null){
            return;
        }
        // No range check is done on status before it is forwarded.
        tuyaOta.changeAutoUpgradeSwitchState(status, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if(callback != null){
                    callback.onError(code,error);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    public void cancelDeviceWakeup(int type, final IResultCallback callback){
        ITuyaOta tuyaOta = getTuyaOta(mDevId);
        if(tuyaOta == null){
            return;
        }
        // Forwards type to cancelUpgradeFirmware; with no OTA instance the callback is never
        // invoked.
        tuyaOta.cancelUpgradeFirmware(type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if(callback != null){
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }


    /**
     * Releases the HTTP helper and the OTA instance; mTuyaOta is not cleared, so no other method
     * should be called afterwards.
     */
    public void onDestroy() {
        if(mOtaBusiness != null){
            mOtaBusiness.onDestroy();
        }
        if(mTuyaOta != null)
            mTuyaOta.onDestroy();
    }



    // Get deviceBean from device cache manager with devId.
    private DeviceBean getDeviceBean(String devId){
        // Returns null when the device plugin is missing or the cache has no entry for devId.
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if(plugin == null){
            return null;
        }
        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(devId);
        return deviceBean;
    }

    private ITuyaDevice getTuyaDevice(){
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

        if(iTuyaDevicePlugin == null){
            return null;
        }
        ITuyaDevice tuyaDevice = iTuyaDevicePlugin.newDeviceInstance(mDevId);
        return tuyaDevice;
    }

    private ITuyaOta getTuyaOta(String devId){
        // Creation runs only while the field is null; once set, the same instance is returned on
        // every call.
        if (mTuyaOta == null) {
            ITuyaDevicePlugin iTuyaDeivcePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if(iTuyaDeivcePlugin != null){
                // Both plugins and the cached device bean are required; if any is missing,
                // mTuyaOta stays null so a later call can retry.
                DeviceBean bean = getDeviceBean(devId);
                ITuyaOtaPlugin otaPlugin = PluginManager.service(ITuyaOtaPlugin.class);
                if (otaPlugin == null || bean == null) {
                    return null;
                }
                // ZigBee sub-devices are addressed through their mesh id plus node id, other
                // devices by devId alone.
                if (bean.isZigBeeSubDev()) {
                    mTuyaOta = otaPlugin.newOTAInstance(bean.getMeshId(), devId, bean.getNodeId());
                } else {
                    mTuyaOta = otaPlugin.newOTAInstance(devId);
                }
            }
        }

        // Reached with null only when the device plugin is missing or newOTAInstance returned
        // null; the early return above skips this warning.
        if(mTuyaOta == null ){
            L.w(TAG,"getTuyaOta, the #newOTAInstance returns null");
        }

        return mTuyaOta;
    }




}
