/*
 * Builds the dialog shown for type-1 errors from the bean's title, tip, confirm label and cancel
 * label. Confirming opens NetworkUnavailableGuideActivity; cancelling does nothing beyond
 * returning true.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * 处理网络不可用时的UI
 */
public class NetworkUnavailableTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(final Context context, ErrorTipBean tipBean) {
        return FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                tipBean.getTitle(),
                tipBean.getTip(),
                tipBean.getConfirmContent(),
                tipBean.getCancelContent(),
                false,
                //点击确认去网络引导页
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // context is the running Activity verified by BaseDialogErrorUI.show, so
                        // starting an activity from it needs no new-task flag.
                        Intent intent = new Intent(context, NetworkUnavailableGuideActivity.class);
                        context.startActivity(intent);

                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }
}
