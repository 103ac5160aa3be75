/*
 * Builds the dialog for certificate errors from the bean's title, tip and both button labels.
 * Confirming starts NetworkCertificateGuideActivity; cancelling does nothing beyond returning
 * true.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.network.error.handler.activity.NetworkCertificateGuideActivity;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CertificateErrorTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(final Context context, ErrorTipBean tipBean) {
        return FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                tipBean.getTitle(),
                tipBean.getTip(),
                tipBean.getConfirmContent(),
                tipBean.getCancelContent(),
                false,
                //点击确认去证书引导页
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // context is the Activity already checked in BaseDialogErrorUI.show, so
                        // starting an activity from it needs no new-task flag.
                        Intent intent = new Intent(context, NetworkCertificateGuideActivity.class);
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
