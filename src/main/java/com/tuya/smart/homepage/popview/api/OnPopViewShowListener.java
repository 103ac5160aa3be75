/*
 * Single callback, called back once the pop-up is shown.
 */
package com.tuya.smart.homepage.popview.api;

public interface OnPopViewShowListener {

    void onShow();
}
