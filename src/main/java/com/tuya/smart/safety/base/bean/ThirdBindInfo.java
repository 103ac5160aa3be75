/*
 * A plain mutable holder. The account page gets a list of these from getUserBindInfo and hands it
 * unchanged to AccountModel.setUserBindInfoList.
 */
package com.tuya.smart.safety.base.bean;

/**
 * A third-party account (WeChat, LINE...) as bound to the user: its platform, bind status and
 * nickname.
 */
public class ThirdBindInfo {
    private String platform;
    /**
     * Stays 0 until set. The meaning of its values is read by whoever consumes the list.
     */
    private int status;
    private String nickName;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
