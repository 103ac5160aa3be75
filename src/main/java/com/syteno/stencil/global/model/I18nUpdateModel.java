/*
 * Requests a product's panel texts for a given i18n timestamp through its own Business. On a
 * reply, it writes them as UTF-8 JSON to the file TYRCTFileUtil names, overwriting any earlier
 * copy. The listener hears success only after the file is written, and failure for either a cloud
 * error or a write error. Set the listener before updateI18nFromServer, and call onDestroy when
 * done. onDestroy clears the listener first, so a reply arriving later reports nothing, and then
 * ends the Business.
 */
package com.syteno.stencil.global.model;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a product's panel texts (language to key to text) for an i18n timestamp and keeps them
 * in the file TYRCTFileUtil names for that product and timestamp.
 */
public class I18nUpdateModel {
    private static final String API_PRODUCT_I18N = "tuya.m.product.i18n.get";

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String errorMsg);
    }

    private final Business mBusiness = new Business();
    private I18nUpdateListener mListener;

    public void setListener(I18nUpdateListener listener) {
        mListener = listener;
    }

    public void updateI18nFromServer(final String productId, final long timestamp) {
        ApiParams params = new ApiParams(API_PRODUCT_I18N, "1.0");
        params.putPostData("productId", productId);
        // The timestamp is both part of the request and part of the file name, so texts for
        // different times are kept in separate files.
        params.putPostData("i18nTime", timestamp);
        mBusiness.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (mListener != null) {
                    mListener.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject texts, String apiName) {
                File file = new File(TYRCTFileUtil.getI18nFileName(productId, timestamp));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // A reply without a body is stored as an empty object, so a reader always
                    // finds valid JSON.
                    out.write((texts == null ? "{}" : texts.toJSONString()).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    if (mListener != null) {
                        // Write errors use the code "IO_ERROR" with the exception's message, and
                        // onSuccess is then not called.
                        mListener.onFailure("IO_ERROR", e.getMessage());
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        mListener = null;
        mBusiness.onDestroy();
    }
}
