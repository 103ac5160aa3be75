/*
 * Display contract for error tips: show gets the context and the tip's bean, and dismiss takes the
 * tip down.
 */
package com.tuya.smart.network.error.handler.view;

import android.content.Context;

import com.tuya.smart.network.error.handler.bean.ErrorTipBean;

/**
 * Shows an error tip; show answers whether it could.
 */
public interface IErrorUI {
    boolean show(Context context, ErrorTipBean tipBean);

    void dismiss();
}
