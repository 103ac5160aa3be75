/*
 * Loads the current web page with request headers, first fetching a new token when TokenUtil
 * reports the stored one invalid. Both paths end in updatePageByToken. It passes the headers from
 * RequestHeaderUtil either to the webview component, when the current whitelist entry has an
 * include list, or to the whitelist component to fetch the list. The loader registers itself for
 * lifecycle events the first time it creates its BrowserBusiness, so host destruction releases
 * that business.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

/**
 * Token加载器
 */
public class TokenLoader implements LifecycleEventListener {

    /**
     * Created lazily on the first fetch and reused afterwards. Creating it is also what registers
     * this loader for onHostDestroy, so that registration happens only once.
     */
    private BrowserBusiness mBrowseBusiness;

    /**
     * 根据token是否合法，重新获取token
     */
    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            updatePageByToken(context);
        } else {
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }

            // A failed fetch still updates the page using the headers available without a new
            // token. A success with a null result updates nothing.
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject result, String errorMessage) {
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject result, String errorMessage) {
                    if (result != null && context != null) {
                        String token = result.getString("token");
                        // The token is stored before the page update runs.
                        TokenUtil.saveToken(token);
                        updatePageByToken(context);
                    }
                }
            });
        }

    }

    private void updatePageByToken(HybridContext context) {
        Map<String, String> params = RequestHeaderUtil.generateHeader();
        WhiteListData item = WhiteListDataManageUtils.getCurrentWhiteListData();
        if (item != null) {
            if (item.include != null) {
                // A non-null include list, even an empty one, is enough to load the page directly
                // with the headers.
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, params);
            } else {
                requestList(context, params);
            }
        } else {
            requestList(context, params);
        }
    }

    private void requestList(HybridContext context, Map<String, String> params) {
        boolean first = true;
        // The whitelist action receives a two-element Object array of a fixed true flag and the
        // headers.
        Object[] actionParams = new Object[]{first, params};
        context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_request_list_action, actionParams);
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
        if (mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }
}
