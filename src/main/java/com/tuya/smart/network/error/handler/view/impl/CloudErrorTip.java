/*
 * Builds the dialog for type-2 errors with only a confirm label, taken from the bean. Both
 * callbacks do nothing beyond returning true.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CloudErrorTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(Context context, ErrorTipBean tipBean) {
        // The cancel label is passed as an empty string instead of the bean's cancel content,
        // which the manager leaves unset for this type.
        return FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                tipBean.getTitle(),
                tipBean.getTip(),
                tipBean.getConfirmContent(),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {

                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }
}
