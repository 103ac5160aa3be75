/*
 * Holds a first-show flag that starts true. One action reads it as a boxed Boolean, and the other
 * turns it off for good; other ids return null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent {

    private boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.lifecycle_status_is_first_show_action){
            return mIsFirstShow;
        } else if (actionID == R.id.lifecycle_status_first_show_off_action){
            mIsFirstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
