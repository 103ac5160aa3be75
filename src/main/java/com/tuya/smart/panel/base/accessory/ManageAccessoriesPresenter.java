/*
 * Runs an accessory management screen. It loads a device's accessories through AccessoryBusiness,
 * keeps its own copy in list and pushes that copy to the view. Deletion is by list position, so
 * getDeviceFittingList must have filled list first; with an empty list, deleteDeviceFitting
 * returns without a request. A loading indicator is shown for each request and hidden on both
 * success and failure. onDestroy hands teardown on to the business object.
 */
package com.tuya.smart.panel.base.accessory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.accessory.bean.AccessoryBean;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

public class ManageAccessoriesPresenter extends BasePresenter {
    private static final String TAG = "ManageAccessoriesPresenter";
    private Context mContext;
    private IAccessoryUpdateView mView;
    private String mDevId;
    private AccessoryBusiness business;

    /**
     * Holds the last non-empty server result; the positions passed to deleteDeviceFitting index
     * into this list.
     */
    private List<AccessoryBean> list;

    public ManageAccessoriesPresenter(Context context, String devId, IAccessoryUpdateView view) {
        mContext = context;
        mView = view;
        mDevId = devId;
        business = new AccessoryBusiness();
        list = new ArrayList<>();
    }

    public void getDeviceFittingList(){

        ProgressUtil.showLoading(mContext, R.string.loading);
        business.queryDeviceFittingList(mDevId, new Business.ResultListener<ArrayList<AccessoryBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AccessoryBean> beanArrayList, String s) {
                ProgressUtil.hideLoading();

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AccessoryBean> beanArrayList, String s) {
                ProgressUtil.hideLoading();
                // A null or empty result only shows the empty view, so list and the view's current
                // data stay as they were.
                if (beanArrayList == null || beanArrayList.isEmpty()) {
                    mView.showEmptyView(true);
                    return;
                }
                // Clearing first makes a reload replace the earlier entries instead of appending
                // to them.
                list.clear();
                list.addAll(beanArrayList);
                mView.update(beanArrayList);

            }
        });
    }

    public void deleteDeviceFitting(final int position){
        String key = "";
        // Guards indexes at or past the end: with 3 items, position 3 returns at once and no
        // loading indicator appears.
        if (list.size() <= position){
            return;
        }
        // An accessory that has its own device id is identified by that id; otherwise its key is
        // sent.
        if (TextUtils.isEmpty(list.get(position).getDevId())){
            key = list.get(position).getKey();
        } else {
            key = list.get(position).getDevId();
        }
        ProgressUtil.showLoading(mContext, R.string.loading);
        business.deleteDeviceFitting(mDevId, key, list.get(position).getBizType(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                ProgressUtil.hideLoading();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                ProgressUtil.hideLoading();
                // Removes the entry at the position captured when the request started, then gives
                // the view the shortened list.
                list.remove(position);
                mView.update(list);
            }
        });

    }

    @Deprecated
    private void disableDeviceFittings() {
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        DeviceRespBean devRespBean = null;
        if (service != null) {
            devRespBean = service.getDevListCacheManager().getDevRespBean(mDevId);
        }
        if (devRespBean == null) {
            return;
        }
        if (devRespBean.getMeta() != null && devRespBean.getMeta().containsKey("enableFittings")) {
            devRespBean.getMeta().put("enableFittings", false);
        }
        Intent intent = new Intent();
        intent.putExtra("intent_action_fitting", false);
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(business != null){
            business.onDestroy();
        }

    }
}
