/*
 * Implementers supply only the bean and onOperate. The id and status defaults read and write
 * through that bean, so getControlBean must return the same object on every call, as the final
 * fields in the buttons do.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/** A camera panel's function button: its bean and what a click on it posts to the panel. */
public interface IPanelFunc {
    ControlFuncBean getControlBean();

    default String getID() {
        return getControlBean().getId();
    }

    default void setStatus(ControlFuncBean.STATUS status) {
        getControlBean().setStatus(status);
    }

    /** Posts the click (the clicked button's id) to the panel model's handler. */
    void onOperate(String funcId, Handler handler);
}
