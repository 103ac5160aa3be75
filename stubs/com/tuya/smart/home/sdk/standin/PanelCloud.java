/*
 * Stand-in for the device cloud's product and panel endpoints and the CDN behind them: the
 * products it knows (given with PanelCloud.PRODUCTS), their panel info, a panel UI package (a React
 * Native bundle, or an H5 page) built for the asked ui id and version, a product's panel texts as
 * the cloud holds them, and the batch call that answers several requests at once.
 */
package com.tuya.smart.home.sdk.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.bean.ApiResponeBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers CloudApi handlers that answer product, panel and batch calls from the static PRODUCTS
 * and PRODUCT_I18N maps, which must be filled before those calls are made. The batch lookups read
 * "pids" as a JSON array string and skip unknown ids without an error. The batch invoke runs each
 * listed request through CloudApi.call in order and copies back its success flag, its result as
 * JSON text and its error fields. The UI package is generated placeholder text rather than a real
 * bundle, and is only given for a ui value containing "_".
 */
public class PanelCloud {
    /** Product id to the product. */
    public static final Map<String, ProductBean> PRODUCTS = new ConcurrentHashMap<>();
    /** Product id to its panel texts, language to key to text. */
    public static final Map<String, JSONObject> PRODUCT_I18N = new ConcurrentHashMap<>();

    /** The product's panel info, null for an unknown product. */
    public static ProductPanelInfoBean panelInfo(String productId) {
        ProductBean product = productId == null ? null : PRODUCTS.get(productId);
        if (product == null) {
            return null;
        }
        ProductPanelInfoBean info = new ProductPanelInfoBean();
        info.setId(productId);
        info.setUiInfo(product.getUiInfo());
        info.setI18nTime(product.getI18nTime());
        info.setPanelConfig(com.alibaba.fastjson.JSON.parseObject(product.getPanelConfig()));
        return info;
    }

    private static List<String> pids(TuyaApiParams params) {
        Object pids = params.getPostData().get("pids");
        return pids == null ? new ArrayList<>() : JSON.parseArray(String.valueOf(pids), String.class);
    }

    static void register() {
        CloudApi.register("tuya.m.product.ui.info.batch.get", params -> {
            List<ProductPanelInfoBean> infos = new ArrayList<>();
            for (String pid : pids(params)) {
                ProductPanelInfoBean info = panelInfo(pid);
                if (info != null) {
                    infos.add(info);
                }
            }
            return infos;
        });
        CloudApi.register("tuya.m.product.ext.prop.batch.get", params -> {
            List<ProductRefBean> refs = new ArrayList<>();
            for (String pid : pids(params)) {
                if (PRODUCTS.containsKey(pid)) {
                    ProductRefBean ref = new ProductRefBean();
                    ref.setProductId(pid);
                    refs.add(ref);
                }
            }
            return refs;
        });
        CloudApi.register("tuya.m.api.batch.invoke", params -> {
            List<ApiResponeBean> answers = new ArrayList<>();
            for (Object api : (List<?>) params.getPostData().get("apis")) {
                JSONObject request = (JSONObject) JSON.toJSON(api);
                TuyaApiParams one = new TuyaApiParams(request.getString("a"), request.getString("v"));
                JSONObject data = request.getJSONObject("params");
                if (data != null) {
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        one.putPostData(entry.getKey(), entry.getValue());
                    }
                }
                BusinessResponse response = CloudApi.call(one);
                ApiResponeBean answer = new ApiResponeBean();
                answer.setApi(one.getApiName());
                answer.setSuccess(response.isSuccess());
                answer.setResult(response.isSuccess() ? JSON.toJSONString(response.getResult()) : null);
                answer.setErrorCode(response.getErrorCode());
                answer.setErrorMsg(response.getErrorMsg());
                answers.add(answer);
            }
            return answers;
        });
        CloudApi.register("tuya.m.ui.package.get", params -> {
            Object ui = params.getPostData().get("ui");
            if (ui == null || !String.valueOf(ui).contains("_")) {
                throw new CloudApi.Failure("UI_NOT_FOUND", "no ui package " + ui);
            }
            JSONObject files = new JSONObject();
            if ("H5".equals(params.getPostData().get("type"))) {
                files.put("index.html", "<html><body><div id=\"panel\" data-ui=\"" + ui + "\"></div></body></html>");
            } else {
                String uiId = String.valueOf(ui).split("_")[0];
                files.put("main.jsbundle", "AppRegistry.registerComponent('" + uiId + "', () => Panel); // " + ui
                        + " for RN " + params.getPostData().get("appRnVersion"));
            }
            return files;
        });
        CloudApi.register("tuya.m.product.i18n.get", params -> {
            JSONObject texts = PRODUCT_I18N.get(String.valueOf(params.getPostData().get("productId")));
            return texts == null ? new JSONObject() : texts;
        });
    }
}
