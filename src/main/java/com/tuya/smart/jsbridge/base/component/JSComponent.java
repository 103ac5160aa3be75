/*
 * Base for named bridge components that share a hybrid context; the wrap flag defaults to true and
 * the fossil flag to false.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent{
    protected HybridContext mContext;


    public JSComponent(HybridContext context) {
        mContext = context;
    }

    public abstract String getName();

    public boolean isWrap() {
        return true;
    }

    public boolean isFossil() {
        return false;
    }
}
