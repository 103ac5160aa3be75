/*
 * Callback run when an error tip is dismissed; it carries no arguments.
 */
package com.tuya.smart.network.error.handler.listener;

public interface OnErrorTipDismissListener {
    void onDismiss();
}
