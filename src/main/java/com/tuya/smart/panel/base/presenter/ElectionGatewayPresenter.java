/*
 * Fetches the service agreement data and opens the link stored under "galaxy_info_url" in a web
 * page. The page opens through the "tuyaweb" route, with a title taken from a string resource. If
 * the request fails, an error tip is shown by error code. onDestroy releases the business object.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.migration.business.MigrationBusiness;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;

import java.util.Map;

public class ElectionGatewayPresenter extends BasePresenter {

    MigrationBusiness business = new MigrationBusiness();
    private Context context;

    public ElectionGatewayPresenter(Context context) {
        super();
        this.context = context;
    }

    //获取网页url
    public void getGateWayTipUrl() {

        business.getServiceAgreement(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                NetworkErrorHandler.showErrorTip(context, bizResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // The JSON object is converted to a map of strings. If the key is absent, nothing
                // is opened and the user sees nothing.
                Map<String, String> map = bizResult.toJavaObject(Map.class);
                if (map != null && map.containsKey("galaxy_info_url")) {
                    String temp = map.get("galaxy_info_url");
                    getHelp(temp);
                }
            }
        });
    }

    public void getHelp(String url) {
        // The url is passed as "Uri" and the resource text as "Title" to the web route.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "tuyaweb");
        urlBuilder.putString("Uri", url);
        urlBuilder.putString("Title", context.getResources().getText(R.string.galaxy_link).toString());
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != business) {
            business.onDestroy();
        }
    }
}
