/*
 * Builds server requests for the device-activation screens: product lookup, category lists,
 * product search, click reporting, QR-code parsing and a search-support check. Each method fills
 * an ApiParams with an API name, version and post data, then hands it to the inherited Business
 * async helpers, which deliver the parsed bean or list to the given listener. Every request except
 * the QR-code parse sets the session-required flag.
 */
package com.tuya.smart.activator.device.list.business;

import android.text.TextUtils;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.core.activator.bean.ProductInfoBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.scan.ScanBean;

import java.util.ArrayList;

public class ConfigBusiness extends Business {

    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        // productId is left out of the post data when empty rather than sent blank.
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId);
        }
        // Only one identifier is sent filled in: a non-empty MAC wins and uuid is posted blank,
        // otherwise uuid is posted and MAC blank. Example: mac "AA:BB" with uuid "u1" sends uuid
        // "" and mac "AA:BB".
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        }else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ProductInfoBean.class, resultListener);
    }

    /**
     * 根据pid请求二级目录
     *
     * @param productId
     * @param categoryLevelThirdListener
     */
    public void requestCategoryLevel1ByPid(String productId, Business.ResultListener<ArrayList<CategoryLevelThirdBean>> categoryLevelThirdListener) {
        // Same API and version as requestCategoryLevel1ByGwPid; the two differ only in posting
        // productId versus gatewayPid, and with an empty id neither key is sent.
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);

        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId);
        }

        // asyncArrayList parses the response as a list of CategoryLevelThirdBean rather than a
        // single bean.
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, categoryLevelThirdListener);
    }

    /**
     * 根据网关pid请求二级目录
     *
     * @param gwId
     * @param categoryLevelThirdListener
     */
    public void requestCategoryLevel1ByGwPid(String gwId, Business.ResultListener<ArrayList<CategoryLevelThirdBean>> categoryLevelThirdListener) {
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // gwId is posted under the gatewayPid key, and left out when empty.
        if (!TextUtils.isEmpty(gwId)) {
            apiParams.putPostData("gatewayPid", gwId);
        }
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, categoryLevelThirdListener);
    }


    /**
     * 获取设备类型列表
     *
     * @param pageNo
     * @param pageNum
     * @param searchKey
     * @param resultListener
     */
    public void getDeviceType(int pageNo, int pageNum, String searchKey,
                              Business.ResultListener<PageDevicesBean> resultListener) {
        ApiParams newsApiParams = new ApiParams("tuya.m.product.info.app.search", "1.0");

        newsApiParams.setSessionRequire(true);

        newsApiParams.setThrowCache(true);
        // searchKey is posted without an emptiness check, unlike the id parameters in the other
        // methods.
        newsApiParams.putPostData("searchKey", searchKey);
        newsApiParams.putPostData("pageNo", pageNo);
        // The pageNum argument is sent under the pageSize key, while pageNo is sent under its own
        // name.
        newsApiParams.putPostData("pageSize", pageNum);
        asyncRequest(newsApiParams, PageDevicesBean.class, resultListener);
    }

    public void addDeviceChooseReport(String pid, Business.ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.click.number.add", "1.0");
        apiParams.setSessionRequire(true);

        apiParams.setThrowCache(true);
        // The chosen product id goes under the pid key; the reply is parsed as a Boolean.
        apiParams.putPostData("pid", pid);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void parseScanResult(String code, Business.ResultListener<ScanBean> resultListener) {
        // No session flag is set here, unlike the other requests, and the scanned code is posted
        // as given.
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse", "4.0");
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, ScanBean.class, resultListener);
    }

    /**
     * 查询是否支持搜索
     *
     * @param resultListener
     */
    public void supportSearch(Business.ResultListener<Boolean> resultListener) {
        // Takes no request data; the server's Boolean reply tells whether search is supported.
        ApiParams apiParams = new ApiParams("tuya.m.product.nerwork.search.lang.support", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
