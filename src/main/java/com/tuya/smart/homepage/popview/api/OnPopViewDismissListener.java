/*
 * Receives the crowdOut flag the pop-up was dismissed with.
 */
package com.tuya.smart.homepage.popview.api;

public interface OnPopViewDismissListener {

    void onDismiss(boolean crowdOut);
}
