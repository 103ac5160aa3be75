/*
 * Thin wrapper that passes menu and icon-support queries to a DevBaseInfoSource and reports each
 * result at once through callback.onSuccess. init must run first, because the source is created
 * only there; any query made before it throws a NullPointerException.
 */
package com.tuya.device.base.info.data.source;

import android.content.Context;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public class DevBaseInfoRepositoryImpl {
    private Context mContext;
    private final String JSON_FILE = "configList.json";
    private final String JSON_LOCATION = "devBaseInfo";
    private DevBaseInfoSource devBaseInfoSource;

    public void init(Context context) {
        // Building the source reads the asset config, so each call to init rereads it into a new
        // source.
        devBaseInfoSource = new DevBaseInfoSource(context);
    }

    public void getDevMenuList(String devId, boolean isAdmin, ITuyaResultCallback<List<MenuBean>> callback) {
        // The callback is invoked synchronously on the caller's thread, and onError is never used.
        callback.onSuccess(devBaseInfoSource.getDevMenuList(devId, isAdmin));

    }

    public void getGroupMenuList(long groupId, boolean isAdmin, ITuyaResultCallback<List<MenuBean>> callback) {
        callback.onSuccess(devBaseInfoSource.getGroupMenuList(groupId, isAdmin));
    }

    public void isShowSupportIcon(ITuyaResultCallback<Boolean> callback) {
        callback.onSuccess(devBaseInfoSource.getIsSupportIcon());
    }
}
