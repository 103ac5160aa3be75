/*
 * Handles every type other than 1 to 3 by showing the bean's tip text as a short toast.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.view.IErrorUI;
import com.tuya.smart.utils.ToastUtil;

public class UnusualErrorTip implements IErrorUI {

    @Override
    public boolean show(Context context, ErrorTipBean tipBean) {
        ToastUtil.shortToast(context, tipBean.getTip());
        // Always reports success; unlike the dialog path, no Activity state is checked here.
        return true;
    }

    @Override
    public void dismiss() {
        // Toast 无需手动关闭
    }
}
