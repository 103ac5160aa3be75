/*
 * Loads the details of one mesh sub-device and turns them into menu rows for display. getData asks
 * StencilHomeBusiness for the device by mesh id and device id. The answer arrives on a listener
 * and is reported through the BaseModel result methods, with SUCCESS_GET_DATA or FAILURE_GET_DATA
 * as the code.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.tuya.device.base.info.bean.DevInfoBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;

public class MeshDevInfoModel extends BaseModel implements IDevInfoModel {
    /**
     * Codes passed to resultError and resultSuccess, so the receiver can tell a failure from a
     * success.
     */
    public static final int FAILURE_GET_DATA = 1;
    public static final int SUCCESS_GET_DATA = 2;

    private StencilHomeBusiness homeBusiness;

    /**
     * Mesh id set at construction; every getData call queries within this mesh.
     */
    private String mMeshId;

    public MeshDevInfoModel(Context context, SafeHandler handler, String meshId, String devId) {
        super(context, handler);

        mMeshId = meshId;
        homeBusiness = new StencilHomeBusiness();
    }

    /**
     * The model holds nothing that needs releasing.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void getData(String devId) {
        homeBusiness.queryMeshSubDevInfo(mMeshId, devId, new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean data, String errorMessage) {
                // Passes the response's error code and message along with the failure code.
                resultError(FAILURE_GET_DATA, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean result, String resultUrl) {
                // The device id row always comes first. Network name, signal strength, IP and MAC
                // rows follow only when the response has them, so a result with all of them null
                // yields a single row.
                ArrayList<IMenuBean> arrayData = new ArrayList<>();
                arrayData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_id), devId));
                if (result.getDevNetName() != null) {
                    arrayData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_name), result.getDevNetName().toString()));
                }
                if (result.getDevStrength() != null) {
                    arrayData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), result.getDevStrength().toString()));
                }
                if (result.getDevIp() != null) {
                    arrayData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), result.getDevIp().toString()));
                }
                if (result.getMac() != null) {
                    arrayData.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), result.getMac().toString()));
                }
                // The rows are converted to the menu bean type before delivery.
                resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(arrayData));
            }
        });
    }
}
