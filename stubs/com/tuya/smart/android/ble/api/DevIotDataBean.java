/*
 * Stand-in for the device-cloud SDK: a packet of IoT data on a BLE device's channel.
 */
package com.tuya.smart.android.ble.api;

public class DevIotDataBean {
    private int type;
    private byte[] data;
    private int subCmd;
    private int packetMaxSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    public int getPacketMaxSize() {
        return packetMaxSize;
    }

    public void setPacketMaxSize(int packetMaxSize) {
        this.packetMaxSize = packetMaxSize;
    }
}
