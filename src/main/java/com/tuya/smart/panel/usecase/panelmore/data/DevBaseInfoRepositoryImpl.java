/*
 * Serves device and group menu lists and a support-icon flag from a local DevBaseInfoSource. Each
 * result is passed straight to a callback. init must run before any query, because it creates the
 * source that every query method reads.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.usecase.panelmore.data.source.DevBaseInfoSource;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public class DevBaseInfoRepositoryImpl {

    private DevBaseInfoSource devBaseInfoSource;

    private final String JSON_FILE = "configList.json";
    private final String JSON_LOCATION = "devBaseInfo";

    private Context mContext;

    public void init(Context context) {
        devBaseInfoSource = new DevBaseInfoSource(context);
    }

    /**
     * Reads the list synchronously and calls onSuccess on the caller's thread. No error path
     * exists here, so callback's failure method is never called.
     */
    public void getDevMenuList(String devId,boolean isShare, ITuyaResultCallback<List<MenuBean>> callback) {
        List<MenuBean> localMenuBeans = devBaseInfoSource.getDevMenuList(devId,isShare);
        callback.onSuccess(localMenuBeans);
    }

    public void getGroupMenuList(long  gid, boolean isShare, ITuyaResultCallback<List<MenuBean>> iSuccess) {
        List<MenuBean> localMenuBeans = devBaseInfoSource.getGroupMenuList(gid,isShare);
        iSuccess.onSuccess(localMenuBeans);

    }

    public void isShowSupportIcon(ITuyaResultCallback<Boolean> iSuccess) {
        iSuccess.onSuccess(devBaseInfoSource.getIsSupportIcon());
    }

}
