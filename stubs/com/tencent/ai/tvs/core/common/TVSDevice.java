/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * A speaker: its product and serial number, and how it is bound.
 */
package com.tencent.ai.tvs.core.common;

public class TVSDevice {
    public String productID;
    public String dsn;
    public TVSDeviceBindType bindType;
}
