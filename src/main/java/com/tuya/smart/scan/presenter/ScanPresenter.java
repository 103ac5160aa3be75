package com.tuya.smart.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.bean.ScanBean;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanPresenter extends BasePresenter {
    private static final String TAG = "ScanPresenter ggg";
    //syteNo://
    private static final String URL_TUYA_SMART = "syteNo://";
    //syteNo://addDevice?devId=xxxx
    private static final String SCAN_ADD_DEVICE = "addDevice";
    /**
     * Host for virtual-device links; every query parameter of the link is forwarded to the
     * add-virtual-device route.
     */
    private static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    //syteNo://panelos?devId=xxxx
    private static final String SCAN_PANELOS = "panelos";
    //syteNo://browser/?url=<path>
    private static final String SCAN_BROWSER = "browser";
    //syteNo://qrLogin?token=xxxxxx
    private static final String SCAN_QRLOGIN = "qrLogin";
    /**
     * This is joined to the router's scheme to build the address of the QR-login page.
     */
    private static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    /**
     * Request code used when opening the QR-login page, so the hosting Activity can recognise that
     * page's result.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;

    /**
     * Null when the intent lacks the extra; null matches none of the special sources, so such
     * scans take the prefix or server path.
     */
    private String mSourceFrom;

    private final IScanView mView;

    private final ScanModel mModel;
    /**
     * Query parameters of the last parsed link; each getUrlExtraMap call replaces it.
     */
    private Map<String, String> mUrlExtraMap;
    private Context mContext;

    public ScanPresenter(Context context, IScanView scanView) {
        mContext = context;
        mView = scanView;
        // The model posts its results to the inherited mHandler, so they come back to this
        // presenter's handleMessage.
        mModel = new ScanModel(context, mHandler);
        initIntent();
    }

    private void initIntent() {
        // The cast requires the presenter to be built with an Activity context; other contexts
        // throw ClassCastException.
        Intent intent = ((Activity) mContext).getIntent();
        mSourceFrom = intent.getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScanModel.WHAT_SCAN_PARSE_FAILURE:
                Result result = (Result) msg.obj;
                // A localised message for the error code is preferred; the server's own message is
                // used when none exists.
                String errorMessage = NetworkErrorHandler.getErrorMessageByCode(mContext, result.getErrorCode());
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = result.getError();
                }
                ToastUtil.showToast(mContext, errorMessage);
                mView.finishActivity();
                break;
            case ScanModel.WHAT_SCAN_PARSE_SUCCESS:
                Result scanBeanResult = (Result) msg.obj;
                // obj holds the ScanBean that ScanModel passed to resultSuccess.
                startDeviceConfig((ScanBean) scanBeanResult.getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_ERROR:
                Result scanResult = (Result) msg.obj;
                // obj holds the raw scanned text, not a bean.
                scanParseError((String) scanResult.getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void startDeviceConfig(ScanBean scanBean) {
        Bundle mBundle = new Bundle();
        // The action data is turned into a JSON string so it can travel in a Bundle to the
        // device-bind route, along with the action name and the source tag.
        String actionDataJSONStr = JSONObject.toJSONString(scanBean.getActionData());
        mBundle.putString("action_name", scanBean.getActionName());
        mBundle.putString("action_data", actionDataJSONStr);
        mBundle.putString("source_from", mSourceFrom);

        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_parse_qrcode_device_bind").putExtras(mBundle));
    }

    private void scanParseError(final String content) {
        // Text starting with "http" (which includes https) gets a confirm dialog that shows the
        // link; confirming opens it with ACTION_VIEW. Any other text gets a failure tip, and both
        // branches call releaseCamera when dismissed.
        if (content.startsWith("http")) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_scanning_skip) + content,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {

                        @Override
                        public void onConfirmClick() {
                            try {
                                Uri uri = Uri.parse(content);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
                            } catch (Exception e) {
                                // Any exception from parsing the link or starting the Activity is
                                // only logged; nothing else happens.
                                Log.d(TAG, "open http exception" + e.toString());
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            mView.releaseCamera();
                        }
                    });
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                    mContext.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {

                        @Override
                        public void onConfirmClick() {
                            mView.releaseCamera();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * The source checks come before the prefix check, so for GPRS, "2" and "5" the content's form
     * is never examined by the later branches.
     */
    public void dealDecodeMsg(String content) {
        L.d(TAG, "dealDecodeMsg: " + content);

        if (TextUtils.equals(mSourceFrom, "gprs")) {
            //add new dev over gprs
            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("syteNo--")) {
                    // replace swaps every occurrence of the marker, not only the leading one.
                    content = content.replace("syteNo--", "syteNo://");
                }
                Uri uri = Uri.parse(content);

                Map<String, String> urlExtraMap = getUrlExtraMap(uri);

                String uuid = urlExtraMap.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", uuid);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_gprs_dev_config").putExtras(bundle));
                }
            }
            mView.finishActivity();
            return;
        } else if (TextUtils.equals(mSourceFrom, "2")) {
            EventSender.scanCallBack(content, "2");
            mView.finishActivity();
            return;
        } else if (TextUtils.equals(mSourceFrom, "5")) {
            ScanEventModel scanEventModel = new ScanEventModel();
            scanEventModel.setResult(content);
            scanEventModel.setSource(mSourceFrom);
            // The panel service is looked up by its interface name each time a scan arrives from
            // source "5".
            AbsPanelService absPanelService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            absPanelService.sendScanResult(scanEventModel);
            mView.finishActivity();
            return;
        } else if (!content.startsWith("syteNo--")) {
            // The screen stays open here; closing or the next step depends on the reply handled in
            // handleMessage.
            mModel.parseScanResult(content);
            return;
        }
        content = content.replace("syteNo--", "syteNo://");
        Uri uri = Uri.parse(content);
        // getUrlExtraMap runs before dealScanResult, so mUrlExtraMap already holds this link's
        // parameters when goToPanelOS reads them; an unknown host passes the whole rewritten link
        // to the router.
        if (!dealScanResult(getUrlHost(uri), getUrlExtraMap(uri))) {
            UrlRouter.execute(mContext, content);
            mView.finishActivity();
        }
    }

    /**
     * Returns true when the host is one of the five known ones. Only the panelos case closes the
     * screen itself; the other cases leave it open.
     */
    public boolean dealScanResult(String urlHost, Map<String, String> urlExtra) {
        if (!TextUtils.isEmpty(urlHost)) {
            switch (urlHost) {
                case SCAN_ADD_DEVICE:
                    //add new dev.
                    String uuid = urlExtra.get("uuid");
                    String devId = urlExtra.get("devId");
                    addDevice(uuid, devId);
                    return true;
                case SCAN_ADD_VIRTUAL_DEV:
                    addVirtualDev(urlExtra);
                    return true;
                case SCAN_PANELOS:
                    goToPanelOS(urlExtra.get("devId"), true);
                    return true;
                case SCAN_BROWSER:
                    browser(urlExtra);
                    return true;
                case SCAN_QRLOGIN:
                    Bundle bundle = new Bundle();
                    bundle.putString("token", urlExtra.get("token"));
                    // The page address is "<router scheme>://login_qrlogin", and the token is
                    // passed in the bundle.
                    UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN, bundle, REQUEST_QR_AUTH_CODE);
                    return true;
            }
        }
        return false;
    }

    private void goToPanelOS(String devId, boolean isPanelOS) {
        DevControlPanelEventModel event = new DevControlPanelEventModel(devId);
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isPanelOS", isPanelOS);
        // Every query parameter of the scanned link, devId included, is copied into the event's
        // extra info, taken from the shared mUrlExtraMap.
        for (Map.Entry<String, String> entry : mUrlExtraMap.entrySet()) {
            extraInfo.putString(entry.getKey(), entry.getValue());
        }
        event.setExtraInfo(extraInfo);
        TuyaSmartSdk.getEventBus().post(event);

        mView.finishActivity();
    }

    private void browser(Map<String, String> urlExtra) {
        String url = urlExtra.get("url");
        // A missing or empty url does nothing, and the screen stays open.
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(mContext, url);
        }
    }

    private void addVirtualDev(Map<String, String> urlExtra) {
        Bundle bundleVirtual = new Bundle();
        // isPanelOS is set before the query parameters are copied, so a parameter with the same
        // key would replace it.
        bundleVirtual.putBoolean("isPanelOS", false);
        for (Map.Entry<String, String> entry : urlExtra.entrySet()) {
            bundleVirtual.putString(entry.getKey(), entry.getValue());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_add_virtual_device").putExtras(bundleVirtual));
    }

    private void addDevice(String uuid, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("devId", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_scan_add").putExtras(bundle));
    }

    private String getUrlHost(Uri uri) {
        if (uri == null) {
            return "";
        }
        // getHost can be null for text with no authority part; dealScanResult treats null like an
        // empty host and returns false.
        return uri.getHost();
    }

    private Map<String, String> getUrlExtraMap(Uri uri) {
        try {
            Set<String> parameterNames = uri.getQueryParameterNames();
            // A new map is assigned on every successful call; if the lookup above throws, the old
            // mUrlExtraMap stays and an unrelated empty map is returned.
            mUrlExtraMap = new HashMap<>();
            if (parameterNames != null && !parameterNames.isEmpty()) {
                for (String key : parameterNames) {
                    // For a repeated key, Android returns only the first decoded value.
                    String value = uri.getQueryParameter(key);
                    mUrlExtraMap.put(key, value);
                }
            }
        } catch (Exception e) {
            return new HashMap<>();
        }
        return mUrlExtraMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down before the model releases its business object.
        mModel.onDestroy();
    }
}
