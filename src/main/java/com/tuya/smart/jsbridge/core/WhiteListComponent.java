/*
 * Fetches the host whitelist from the server and stores it as the current whitelist that the web
 * view component checks before loading. A request is started through doAction with a refresh flag
 * and a header map. When the flag is set, the web view is told to reload its current page with
 * those headers once the request ends, whether it succeeded or failed. The network helper is
 * created on the first request and released when the host is destroyed.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WhiteListComponent implements INativeComponent, LifecycleEventListener {
    /**
     * Created by the first request; its presence also means this component is already registered
     * as a lifecycle listener, so registration happens once.
     */
    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(final HybridContext context, int actionID, Object param) {
        // param must be an Object[] of exactly two elements: a non-null Boolean refresh flag, then
        // a String header map. Any other length is ignored, and the method always returns null.
        if (actionID == R.id.whitelist_request_list_action && param != null) {
            Object params[] = (Object[]) param;
            if (params.length == 2) {
                requestWhitList(context, (boolean) params[0], (Map<String, String>) params[1]);
            }
        }

        return null;
    }

    public void requestWhitList(final HybridContext context, final boolean needFresh, final Map<String, String> header) {
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }
        mBrowserBusiness.getHostWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WhiteListData whiteList, String errorMsg) {
                // On failure the stored whitelist is left unchanged, so the reload is judged
                // against the earlier data.
                if (needFresh) {
                    context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteList, String errorMsg) {
                // Stored before the reload is triggered, so the header load checks the new list.
                WhiteListDataManageUtils.updateWhiteListData(whiteList);
                if (needFresh) {
                    context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
                }
            }
        });
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Releases the helper created by the first request; nothing happens if no request was ever
        // made.
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }

    }
}
