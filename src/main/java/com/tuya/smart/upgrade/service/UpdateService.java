/*
 * Keeps a static, process-wide list of update tip listeners. register adds each non-null listener
 * once, and unRegister removes it. notifyAllListener calls onTipChange(true) on every registered
 * listener, in registration order.
 */
package com.tuya.smart.upgrade.service;

import java.util.ArrayList;
import java.util.List;

public class UpdateService {

    private static List<IUpdateTipListener> mList = new ArrayList<>();

    public static List<IUpdateTipListener> getList() {
        return mList;
    }

    public static void notifyAllListener() {

        if (mList.isEmpty()) {
            return;
        }
        for (IUpdateTipListener tipListener : mList) {
            tipListener.onTipChange(true);
        }
    }

    public static void register(IUpdateTipListener tipListener) {
        if (tipListener != null && !mList.contains(tipListener)) {
            mList.add(tipListener);
        }
    }

    public static void unRegister(IUpdateTipListener tipListener) {
        mList.remove(tipListener);
    }
}
