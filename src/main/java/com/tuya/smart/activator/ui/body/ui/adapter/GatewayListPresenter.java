package com.tuya.smart.activator.ui.body.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.contract.view.IGatewayConfigView;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that starts gateway activation for a scanned device. It asks the relation kit for a
 * token; a non-empty token opens the activation screen in WN mode, closes this page and sends an
 * event asking the tagged scan page to close too. An empty token or an error only shows a toast.
 */
public class GatewayListPresenter extends BasePresenter {
    private Context mContext;

    /**
     * The context must be an Activity, because config casts it to start and finish screens; the
     * view argument is not kept.
     */
    public GatewayListPresenter(Context context, IGatewayConfigView iZigbeeConfigView) {
        super(context);
        mContext = context;
    }

    public void config(final TyActivatorScanDeviceBean scanDeviceBean){
        TyActivatorRelationKit.INSTANCE.getRelation().getTokenByRelation(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String data) {

                if (!TextUtils.isEmpty(data)) {
                    // The token and the scanned device are passed to the activation screen before
                    // this page finishes.
                    DeviceActivatorActivity.Companion.actionStartGw((Activity) mContext, scanDeviceBean, data, ConfigModeEnum.WN);
                    ((Activity) mContext).finish();
                    // Tags of pages that other screens should close once activation starts.
                    List<String> tackActivities = new ArrayList<>();
                    tackActivities.add("activity_scan_gateway");
                    TuyaConfigEventSender.sentCloseOtherPageEvent(tackActivities);
                } else {
                    // An empty or null token counts as a failure, and the user stays on this page.
                    ToastUtil.showToast(mContext, "token is empty.");
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
