/*
 * Requests icon font data from the cloud API: one call fetches the current icon font version
 * string, and the other fetches a CSS/TTF bean for a given type. Both are session-bound
 * asynchronous requests that report through a ResultListener.
 */
package com.tuya.smart.commonbiz.iconfont;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;

public class IconFontBusiness extends Business {
    public static final String API_ICONFONT_VERSION_GET       = "tuya.m.iconfont.version.get";

    public static final String API_TTF_GET = "tuya.m.cssttf.get";

    public void getIconfontVersion(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_ICONFONT_VERSION_GET, "1.0");
        apiParams.setSessionRequire(true);
        // Passes the key "version" with String.class, whereas getTTF maps the whole result onto
        // CssTtfBean.
        asyncRequest(apiParams, String.class, "version", listener);
    }


    public void getTTF(String type, ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams(API_TTF_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, CssTtfBean.class, listener);
    }




}
