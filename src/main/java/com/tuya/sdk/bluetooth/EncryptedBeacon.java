package com.tuya.sdk.bluetooth;

/**
 * One parsed encrypted beacon advertisement.
 */
public class EncryptedBeacon {
    private byte[] encryptedPayload;
    private int addressType;
    private byte[] encryptFlag;
    private byte[] sn;
    private String decryptedData;

    public byte[] getEncryptedPayload() {
        return encryptedPayload;
    }

    public void setEncryptedPayload(byte[] encryptedPayload) {
        this.encryptedPayload = encryptedPayload;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public byte[] getEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(byte[] encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public byte[] getSn() {
        return sn;
    }

    public void setSn(byte[] sn) {
        this.sn = sn;
    }

    public String getDecryptedData() {
        return decryptedData;
    }

    public void setDecryptedData(String decryptedData) {
        this.decryptedData = decryptedData;
    }
}
