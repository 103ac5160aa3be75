/*
 * Bridges a device panel web page to native code. execute maps each action name from the page to a
 * handler, which parses the JSON argument string with fastjson and then acts through the device
 * handle, the presenter that owns the title bar, the router or a server API, answering through the
 * CallBackContext. initialize must run first, because every handler relies on the web view,
 * presenter, ids and device handle it stores. The shake and voice holder is shared by both publish
 * paths and lives from the first publish until onDestroy.
 */
package com.tuya.smart.panel_webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel_webview.utils.AlertPickDialog;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ShakeAndVoiceHolder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.AlertPickBean;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TuyaGWDetailProxy extends ApiPlugin {

    private static final String TAG = "TuyaGWDetailProxy";
    private SmartDevicePresenter mSmartDevicePresenter;
    private BrowserHybridWebView mWebView;
    private String mGwId;
    private String mDevId;
    private ITuyaDevice mDevice;
    /**
     * Chooses the source getDevInfo reads: true uses the SyteNoTasteDevice store, false uses the
     * device core cache.
     */
    private boolean mIsTasteDevice = false;

    /**
     * Created lazily by playShakeAndVoice and released in onDestroy, so it stays null if nothing
     * was ever published.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    // 震动
    private static final int OPTION_SHAKE = 1;

    // 语音
    private static final int OPTION_VOICE = 2;

    // 震动和语音
    private static final int OPTION_VOICE_SHAKE = 3;

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] objects) {
        // mContext is inherited from ApiPlugin and is later used by goToAlarmListActivity for
        // routing.
        mContext = context;
        // The objects array is read by position and needs six entries in this order: web view,
        // presenter, gateway id, device id, device handle, and a Boolean that is unboxed.
        if (objects != null) {
            mWebView = (BrowserHybridWebView) objects[0];
            mSmartDevicePresenter = (SmartDevicePresenter) objects[1];
            mGwId = (String) objects[2];
            mDevId = (String) objects[3];
            mDevice = (ITuyaDevice) objects[4];
            mIsTasteDevice = (Boolean) objects[5];
        }

        // Sends the device properties as soon as the plugin is set up, through a CallBackContext
        // built from the web view alone rather than one passed in with a page call.
        getDevProperty(new CallBackContext(mWebView));
    }

    /**
     * Expects an argument such as {"command": "...", "option": 1}; option is unboxed to int, so it
     * must be present, and feedback plays before the publish result is known.
     */
    public void putDpData(String jsonArg, final CallBackContext callBackContext) {
        JSONObject jsonObject = JSONObject.parseObject(jsonArg);
        String commands = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        playShakeAndVoice(option);
        mDevice.publishDps(commands, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Only the error code reaches the page, after PanelUtils.checkCommandErrorCode
                // maps it; the error text is dropped.
                callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBackContext.success();
            }
        });
    }

    /**
     * Publishes the dps in local mode.
     */
    public void putLocalDpData(String jsonArg, final CallBackContext callBackContext) {
        JSONObject jsonObject = JSONObject.parseObject(jsonArg);
        String commands = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        playShakeAndVoice(option);
        mDevice.publishDps(commands, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBackContext.success();
            }
        });
    }

    /**
     * Hands the option to the holder, which is created on first use so that pages that never
     * publish never allocate it.
     */
    private void playShakeAndVoice(int option) {
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
    }

    public void getDpHisTimeIndex(String jsonArg, final String callbackId) {
        L.d("TuyaGWDetailProxy", "getDpHisTimeIndex");
    }

    public void getDpHisTimeData(String jsonArg, final String callbackId, final String timeMark, String dpId) {
        L.d("TuyaGWDetailProxy", "getDpHisTimeData");
    }

    /**
     * An empty argument is ignored; otherwise the titleName value is handed to the presenter.
     */
    public void setWebViewTitle(String jsonArg) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            mSmartDevicePresenter.setTitle(jsonObject.getString("titleName"));
        }
    }

    public void setLeftButton(String jsonArg) {
        L.d("TuyaGWDetailProxy", "setLeftButton");
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            // Reads text, isShow and action from the argument and passes them to the presenter
            // unchanged.
            mSmartDevicePresenter.setLeftButton(jsonObject.getString("text"), jsonObject.getBoolean("isShow"), jsonObject.getString("action"));
        }
    }

    /**
     * Builds a JSON string of the device bean from one of two sources and returns it to the page
     * as an org.json object.
     */
    public void getDevInfo(CallBackContext callBackContext) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String devData;
        if (mIsTasteDevice) {
            devData = getTasteDeviceJsonInfo();
        } else {
            devData = getRealDeviceJsonInfo();
        }

        L.d(TAG, devData);

        // Both builders return an empty string when no bean is found, and the page then gets a
        // success built from "{}" instead of an error.
        if (TextUtils.isEmpty(devData)) {
            callBackContext.success(new Result("{}"));
        } else {
            try {
                Result result = new Result();
                result.setData(new org.json.JSONObject(devData));
                callBackContext.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the bean online, then round-trips it through fastjson so that the extra isVDevice flag
     * can be added to the output.
     */
    private String getTasteDeviceJsonInfo() {
        DeviceBean deviceBean = SyteNoTasteDevice.getInstance().getDev(mDevId);
        if (deviceBean == null) {
            return "";
        }
        deviceBean.setIsOnline(true);
        String json = JSON.toJSONString(deviceBean);
        JSONObject dataJson = JSON.parseObject(json);
        dataJson.put("isVDevice", true);
        return dataJson.toJSONString();
    }

    /**
     * Round-trips the bean through fastjson and then writes getSchema() under "schema", replacing
     * any value the serializer produced for that key.
     */
    private String getRealDeviceJsonInfo() {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        }
        String json = JSON.toJSONString(deviceBean);
        JSONObject dataJson = JSON.parseObject(json);
        dataJson.put("schema", deviceBean.getSchema());
        return JSON.toJSONString(dataJson);
    }

    /**
     * rightMenuList is itself a JSON array string that is parsed into GWDetailMenuBean items. The
     * raw cast depends on parseArray returning an ArrayList.
     */
    public void setRightButton(String jsonArg) {
        L.d("TuyaGWDetailProxy", "setRightButton");
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            String rightMenuList = jsonObject.getString("rightMenuList");
            ArrayList<GWDetailMenuBean> menuBeans = (ArrayList) JSON.parseArray(rightMenuList, GWDetailMenuBean.class);
            mSmartDevicePresenter.setRightButton(menuBeans);
        }
    }

    public void setFullScreen(String jsonArg) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            mSmartDevicePresenter.setFullScreen(jsonObject.getBoolean("isFullScreen"));
        }
    }

    /**
     * Opens the "alarm" route with the gateway and device ids, and passes the whole raw argument
     * string as extra_dp without parsing it.
     */
    public void goToAlarmListActivity(String jsonArg) {
        if (!TextUtils.isEmpty(jsonArg)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_gwid", mGwId);
            bundle.putString("extra_devid", mDevId);
            bundle.putString("extra_dp", jsonArg);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
        }
    }

    /**
     * alertPickBean holds a nested JSON string, which is parsed into AlertPickBean. The web view's
     * context is cast to Activity so the dialog can be shown.
     */
    public void alertPickerView(String jsonArg, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            String alertPickBeanStr = jsonObject.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(alertPickBeanStr, AlertPickBean.class);
            Activity activity = (Activity) mWebView.getContext();
            AlertPickDialog.showAlertPickDialog(activity, alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void confirm(String selectValue) {
                    L.d("TuyaGWDetailProxy", selectValue);
                    Result result = new Result();
                    result.addData("selectedKey", selectValue);
                    callBackContext.success(result);
                }

                @Override
                public void cancel() {
                    // Cancel is reported as a success with an empty selectedKey, so the page can
                    // only tell it apart from a confirm by that empty string.
                    Result result = new Result();
                    result.addData("selectedKey", "");
                    callBackContext.success(result);
                }
            });
        }
    }

    /**
     * Reads dpId and asks the device for that dp; success returns no data, and an empty argument
     * gets no reply.
     */
    public void queryDpData(String jsonArg, final CallBackContext callBackContext) {
        L.d("TuyaGWDetailProxy", "queryDpData");
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            String dpId = jsonObject.getString("dpId");
            mDevice.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(code)));
                }

                @Override
                public void onSuccess() {
                    callBackContext.success();
                }
            });
        }
    }

    /**
     * Get device properties
     */
    private void getDevProperty(final CallBackContext callBackContext) {
        mDevice.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess(Map map) {
                Result result = new Result();
                HashMap<String, String> stringMap;
                stringMap = (HashMap<String, String>) map;
                String json = JSON.toJSONString(stringMap);

                try {
                    result.setData(new org.json.JSONObject(json));
                    callBackContext.success(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set device properties
     */
    private void setDevProperty(String jsonArg, final CallBackContext callBackContext) {
        if (TextUtils.isEmpty(jsonArg)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(jsonArg);
        String code = jsonObject.getString("code");
        String value = jsonObject.getString("value");
        mDevice.saveDeviceProperty(code, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBackContext.success();
            }
        });
    }

    /**
     * HTML pages can dynamically adjust the color of the navigation bar
     */
    private void setTopBar(String jsonArg) {
        JSONObject jsonObject = JSONObject.parseObject(jsonArg);
        JSONArray backgroundColor = jsonObject.getJSONArray("backgroundColor");
        mSmartDevicePresenter.colorChange(backgroundColor.toArray(new Integer[backgroundColor.size()]));
    }


    /**
     * apiRequest, client calls server Api
     */
    public void apiRequest(String jsonArg, final CallBackContext callBackContext) {
        JSONObject jsonObject = JSONObject.parseObject(jsonArg);
        String mda = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String mdv = jsonObject.getString("v");
        if (TextUtils.isEmpty(mda)) {
            callBackContext.error(new Result("api error"));
            return;
        }
        StencilHomeBusiness stencilHomeBusiness = new StencilHomeBusiness();
        stencilHomeBusiness.apiRequest4Json(mGwId, mDevId, mda, mdv, postData, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject bizResult, String errorMsg) {
                // Only the response's error code reaches the page, mapped through
                // PanelUtils.checkCommandErrorCode; bizResult and errorMsg are dropped.
                callBackContext.error(new Result(PanelUtils.checkCommandErrorCode(response.getErrorCode())));
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject bizResult, String errorMsg) {
                Result result = new Result();
                // A fastjson JSONObject is a Map, so the org.json Map constructor copies it into
                // the type Result accepts.
                org.json.JSONObject jsonObject = new org.json.JSONObject(bizResult);
                result.setData(jsonObject);
                callBackContext.success(result);
            }
        });
    }

    /**
     * Convert hexadecimal to Base64 encoding
     */
    private void toBase64(String jsonArg, final CallBackContext callBackContext) {
        try {
            if (!TextUtils.isEmpty(jsonArg)) {
                JSONObject jsonObject = JSONObject.parseObject(jsonArg);
                String value = jsonObject.getString("value");
                byte[] data = HexUtil.hexStringToBytes(value);
                byte[] encodedBytes = Base64.encodeBase64(data);
                Result result = new Result();
                result.addData("value", new String(encodedBytes, "utf-8"));
                callBackContext.success(result);
            }
        } catch (Exception e) {
            callBackContext.error(new Result(e.getMessage()));
        }
    }

    @Override
    public boolean execute(String action, String paramsJson, final CallBackContext callbackContext) {
        if ("putDpData".equals(action)) {
            putDpData(paramsJson, callbackContext);
            return true;
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(paramsJson);
            return true;
        } else if ("getDevInfo".equals(action)) {
            getDevInfo(callbackContext);
            return true;
        } else if ("queryDpData".equals(action)) {
            queryDpData(paramsJson, callbackContext);
            return true;
        } else if ("alertPickerView".equals(action)) {
            alertPickerView(paramsJson, callbackContext);
            return true;
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(paramsJson);
            return true;
        } else if ("setRightButton".equals(action)) {
            setRightButton(paramsJson);
            return true;
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(paramsJson);
            return true;
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(paramsJson);
            return true;
        } else if ("setDevProperty".equals(action)) {
            setDevProperty(paramsJson, callbackContext);
            return true;
        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callbackContext);
            return true;
        } else if ("setTopBar".equals(action)) {
            setTopBar(paramsJson);
            return true;
        } else if ("apiRequest".equals(action)) {
            apiRequest(paramsJson, callbackContext);
            return true;
        } else if ("toBase64".equals(action)) {
            toBase64(paramsJson, callbackContext);
            return true;
        } else if ("handlerUrl".equals(action)) {
            handlerUrl(paramsJson);
            return true;
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callbackContext);
            return true;
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(paramsJson, callbackContext);
            return true;
        }

        return false;
    }

    // Only app-internal syteNo:// urls are routed
    private void handlerUrl(String jsonArg) {
        if (!TextUtils.isEmpty(jsonArg)) {
            JSONObject jsonObject = JSONObject.parseObject(jsonArg);
            String value = jsonObject.getString("url");

            if (value.startsWith("syteNo://")) {
                UrlRouter.execute(MicroContext.getApplication(), value);
            }
        }
    }


    /**
     * Collects OS name, app version, OS release, language, device model, ttid and network region.
     * lat and lon are added only when a LocationService is registered, and ele is always an empty
     * string.
     */
    private void getMobileInfo(CallBackContext callbackContext) {
        Result result = new Result();
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("os", "Android");
            data.put("appVersion", Wgine.appVersion);
            data.put("osSystem", Build.VERSION.RELEASE);
            // The service is looked up by the interface's class name, so it is null when no
            // implementation is registered under that name.
            LocationService service = MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
            if (service != null) {
                LocationBean bean = service.getLocation();
                data.put("lat", bean.getLat());
                data.put("lon", bean.getLon());
            }
            data.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            data.put("ele", "");
            data.put("platform", Build.MODEL);
            data.put("ttid", Wgine.appTtid);
            data.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("JSONException" + e.toString());
        }
        result.setData(data);
        callbackContext.success(result);
    }
}
