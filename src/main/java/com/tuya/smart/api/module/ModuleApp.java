/*
 * Base for module entry points: route must be implemented, while invokeEvent does nothing unless
 * overridden.
 */
package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * 模块间服务通信接口
 */

public abstract class ModuleApp {

    public abstract void route(Context context, String url, Bundle bundle, int requestCode);

    public  void invokeEvent(String eventName, Bundle bundle){}
}
