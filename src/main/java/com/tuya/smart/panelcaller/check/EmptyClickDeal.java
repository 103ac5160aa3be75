/*
 * Chain step whose onDeal always returns DEAL_FLOW_OVER.
 */
package com.tuya.smart.panelcaller.check;

public class EmptyClickDeal extends BaseClickDeal<Object> {

    @Override
    public int onDeal(Object obj) {
        return DEAL_FLOW_OVER;
    }

    @Override
    public void onCancel() {

    }

}
