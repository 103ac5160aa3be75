/*
 * A plain bean holding a card's ICCID and its flowOut flag; flowOut is a primitive, so it reads
 * false when never set, the same as a card with data left.
 */
package com.tuya.smart.sim.api.bean;

/**
 * An IoT card's data plan, as the SIM centre reports it.
 */
public class IotCardInfoBean {
    private String iccId;
    private boolean flowOut;

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    /** Whether the card's data is used up. */
    public boolean isFlowOut() {
        return flowOut;
    }

    public void setFlowOut(boolean flowOut) {
        this.flowOut = flowOut;
    }
}
